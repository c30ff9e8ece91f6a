/*
 * Loads TREC Web track topics and relevance judgments bundled as classpath resources for three
 * collections, chosen by a case-insensitive dataset name. The name "clueweb09b" shares the
 * clueweb09 files. Wt10g topics use the ad hoc parser and the ClueWeb topics use the simple
 * parser. Both map loaders return TreeMaps keyed by numeric query id, so iteration runs in
 * ascending id order. main prints, for each topic, its id, its relevant and non-relevant counts,
 * and its query text.
 */
package utils.ir.dataset.topic;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import utils.IOUtils;
import utils.ir.eval.Qrels;

public class WebTrack {

	/**
	 * Leading slashes make Class.getResourceAsStream resolve these paths from the classpath root.
	 */
	private static final String	path_topics_wt10g			= "/resources/topics/web/wt10g_topics";
	private static final String	path_topics_clueweb09		= "/resources/topics/web/clueweb09_queries";
	private static final String	path_topics_clueweb12		= "/resources/topics/web/clueweb12_queries";
	private static final String	path_qrels_wt10g			= "/resources/topics/web/wt10g_qrels";
	private static final String	path_qrels_clueweb09		= "/resources/topics/web/clueweb09_qrels";
	private static final String	path_qrels_clueweb12		= "/resources/topics/web/clueweb12_qrels";

	/**
	 * Dataset names accepted by the loaders, compared ignoring case.
	 */
	public static final String	WT10G							= "wt10g";
	public static final String	CLUEWEB09					= "clueweb09";
	public static final String	CLUEWEB09B					= "clueweb09b";
	public static final String	CLUEWEB12					= "clueweb12";

	public static void main(String[] args) {
		try {
			for (String dataset:new String[] {WT10G, CLUEWEB09, CLUEWEB12}) {
				Map<Integer, TRECTopic> topics = loadTopicsMap(dataset);
				
				Map<Integer, Qrels> qrels = loadQrels(dataset);
				
				// Topics with no judgments print zero for both counts.
				for (int qid:topics.keySet())
					System.out.println(qid+"\t"+(qrels.get(qid)==null?0:qrels.get(qid).numRels())+"\t"+(qrels.get(qid)==null?0:qrels.get(qid).numNRels())+"\t"+topics.get(qid).query);
			}
		} catch (Exception e) 
		{ e.printStackTrace(); }
	}

	public static List<TRECTopic> loadTopics(String queryset) throws IOException
	{
		if (queryset.equalsIgnoreCase(WT10G))
		{
			InputStream instream = WebTrack.class.getResourceAsStream(path_topics_wt10g);
			List<TRECTopic> topics = TRECTopic.parseTrecAdhoc(instream);
			instream.close();
			return topics;
		}
		else if (queryset.equalsIgnoreCase(CLUEWEB09) || queryset.equalsIgnoreCase(CLUEWEB09B))
		{
			InputStream instream = WebTrack.class.getResourceAsStream(path_topics_clueweb09);
			List<TRECTopic> topics = TRECTopic.parseSimple(instream);
			instream.close();
			return topics;
		}
		else if (queryset.equalsIgnoreCase(CLUEWEB12))
		{
			InputStream instream = WebTrack.class.getResourceAsStream(path_topics_clueweb12);
			List<TRECTopic> topics = TRECTopic.parseSimple(instream);
			instream.close();
			return topics;
		}
		// Unknown dataset names yield null.
		return null;
	}

	public static Map<Integer,TRECTopic> loadTopicsMap(String queryset) throws IOException {
		List<TRECTopic> topics = loadTopics(queryset);
		Map<Integer,TRECTopic> map = new TreeMap<>();
		for (TRECTopic topic:topics) 
			map.put(Integer.parseInt(topic.getID()), topic);
		return map;
	}

	public static Map<Integer, Qrels> loadQrels(String queryset) throws IOException
	{
		InputStream instream = null;
		// For an unknown name, instream stays null.
		if (queryset.equalsIgnoreCase(WT10G))
			instream = WebTrack.class.getResourceAsStream(path_qrels_wt10g);
		else if (queryset.equalsIgnoreCase(CLUEWEB09) || queryset.equalsIgnoreCase(CLUEWEB09B))
			instream = WebTrack.class.getResourceAsStream(path_qrels_clueweb09);
		else if (queryset.equalsIgnoreCase(CLUEWEB12))
			instream = WebTrack.class.getResourceAsStream(path_qrels_clueweb12);

		Map<String, Qrels> qrels = Qrels.loadTRECQrels(IOUtils.getBufferedReader(instream));

		Map<Integer, Qrels> newqrels = new TreeMap<Integer,Qrels>();
		// String ids become integers, so "051" and "51" map to the same key 51.
		for (String qid:qrels.keySet())
			newqrels.put(Integer.parseInt(qid),qrels.get(qid));

		// The resource stream is closed only after the qrels are fully read.
		instream.close();
		return newqrels;
	}
}

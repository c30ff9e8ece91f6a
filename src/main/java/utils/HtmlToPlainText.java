/*
 * Walks a jsoup element depth first, appending each text node and putting line breaks around block
 * elements, so the visible text comes out with one line per block.
 */
package utils;

import java.util.Set;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * Plain text of an HTML element, each block element on a line of its own.
 */
public class HtmlToPlainText {

	private static final Set<String> blocks = Set.of("p", "div", "br", "h1", "h2", "h3", "h4", "h5", "h6", "li", "tr", "dt", "dd");

	public String getPlainText(Element element){
		StringBuilder accum = new StringBuilder();
		NodeTraversor.traverse(new NodeVisitor(){
			@Override
			public void head(Node node, int depth){
				if(node instanceof TextNode){
					accum.append(((TextNode)node).text());
				}else{
					// Entering a block runs the same check as leaving it, so a block both opens
					// and closes a line, e.g. "a<p>b</p>c" gives "a\nb\nc"; the last-character
					// check keeps nested blocks from doubling breaks.
					tail(node, depth);
				}
			}

			@Override
			public void tail(Node node, int depth){
				// a block element starts and ends a line
				if(blocks.contains(node.nodeName()) && accum.length()>0 && accum.charAt(accum.length()-1)!='\n'){
					accum.append('\n');
				}
			}
		}, element);
		return accum.toString().trim();
	}
}

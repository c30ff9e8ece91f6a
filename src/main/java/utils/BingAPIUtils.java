/*
 * Translates enum constants for countries, markets and languages into short code strings through
 * three lookup maps that static blocks build once. Each map is keyed by the constant's toString,
 * which for these enums is the constant name. countryCode, marketCode and langCode each just look
 * their argument up in the matching map. Promote and ResponseFilter are plain constant sets with
 * no code table in this class. Every constant of Country, Market and Lang has an entry, so a
 * lookup on any of them returns its code.
 */
package utils;

import java.util.HashMap;
import java.util.Map;

public class BingAPIUtils {
	/**
	 * Country names used as keys into ccmap; each maps to a two-letter upper-case code, e.g.
	 * Germany to DE.
	 */
	public static enum Country {
		Argentina,
		Australia,
		Austria,
		Belgium,
		Brazil,
		Canada,
		Chile,
		Denmark,
		Finland,
		France,
		Germany,
		HongKong,
		India,
		Indonesia,
		Italy,
		Japan,
		Korea,
		Malaysia,
		Mexico,
		Netherlands,
		NewZealand,
		Norway,
		China,
		Poland,
		Portugal,
		Philippines,
		Russia,
		SaudiArabia,
		SouthAfrica,
		Spain,
		Sweden,
		Switzerland,
		Taiwan,
		Turkey,
		UnitedKingdom,
		UnitedStates
	}

	/**
	 * Maps country name to code. Only the static block below fills it and nothing writes to it
	 * afterwards, so lookups see a fixed table once the class has initialised.
	 */
	private static final Map<String, String> ccmap = new HashMap<String, String>();
	static{
		// The key is the toString of each constant, matching the lookup in countryCode; both sides
		// must use the same form, or get returns null.
		ccmap.put(Country.Argentina.toString(),"AR");
		ccmap.put(Country.Australia.toString(),"AU");
		ccmap.put(Country.Austria.toString(),"AT");
		ccmap.put(Country.Belgium.toString(),"BE");
		ccmap.put(Country.Brazil.toString(),"BR");
		ccmap.put(Country.Canada.toString(),"CA");
		ccmap.put(Country.Chile.toString(),"CL");
		ccmap.put(Country.Denmark.toString(),"DK");
		ccmap.put(Country.Finland.toString(),"FI");
		ccmap.put(Country.France.toString(),"FR");
		ccmap.put(Country.Germany.toString(),"DE");
		ccmap.put(Country.HongKong.toString(),"HK");
		ccmap.put(Country.India.toString(),"IN");
		ccmap.put(Country.Indonesia.toString(),"ID");
		ccmap.put(Country.Italy.toString(),"IT");
		ccmap.put(Country.Japan.toString(),"JP");
		ccmap.put(Country.Korea.toString(),"KR");
		ccmap.put(Country.Malaysia.toString(),"MY");
		ccmap.put(Country.Mexico.toString(),"MX");
		ccmap.put(Country.Netherlands.toString(),"NL");
		ccmap.put(Country.NewZealand.toString(),"NZ");
		ccmap.put(Country.Norway.toString(),"NO");
		ccmap.put(Country.China.toString(),"CN");
		ccmap.put(Country.Poland.toString(),"PL");
		ccmap.put(Country.Portugal.toString(),"PT");
		ccmap.put(Country.Philippines.toString(),"PH");
		ccmap.put(Country.Russia.toString(),"RU");
		ccmap.put(Country.SaudiArabia.toString(),"SA");
		ccmap.put(Country.SouthAfrica.toString(),"ZA");
		ccmap.put(Country.Spain.toString(),"ES");
		ccmap.put(Country.Sweden.toString(),"SE");
		ccmap.put(Country.Switzerland.toString(),"CH");
		ccmap.put(Country.Taiwan.toString(),"TW");
		ccmap.put(Country.Turkey.toString(),"TR");
		ccmap.put(Country.UnitedKingdom.toString(),"GB");
		ccmap.put(Country.UnitedStates.toString(),"US");
	}

	/**
	 * Looks up the constant's name in ccmap; e.g. Country.UnitedKingdom gives GB. A null country
	 * throws NullPointerException from toString rather than returning null.
	 */
	public static String countryCode(Country country){
		return ccmap.get(country.toString());
	}
	
	/**
	 * Markets are language-region pairs, so some countries appear more than once, e.g.
	 * BelgiumDutch and BelgiumFrench. A few names differ from Country's, such as United.
	 */
	public static enum Market {
		Argentina,
		Australia,
		Austria,
		BelgiumDutch,
		BelgiumFrench,
		Brazil,
		CanadaEnglish,
		CanadaFrench,
		Chile,
		Denmark,
		Finland,
		France,
		Germany,
		HongKong,
		India,
		Indonesia,
		Italy,
		Japan,
		Korea,
		Malaysia,
		Mexico,
		Netherlands,
		NewZealand,
		Norway,
		China,
		Poland,
		Philippines,
		Russia,
		SouthAfrica,
		Spain,
		Sweden,
		SwitzerlandFrench,
		SwitzerlandGerman,
		Taiwan,
		Turkey,
		United,
		UnitedStatesEnglish,
		UnitedStatesSpanish
	}
	
	/**
	 * Maps market name to a language-region tag made of a lower-case language, a hyphen and an
	 * upper-case region, e.g. CanadaFrench to fr-CA.
	 */
	private static final Map<String, String> mktmap = new HashMap<String, String>();
	static{
		// This map is separate from ccmap, so names shared across enums, such as China, never
		// collide: Country.China gives CN while Market.China gives zh-CN.
		mktmap.put(Market.Argentina.toString(),"es-AR");
		mktmap.put(Market.Australia.toString(),"en-AU");
		mktmap.put(Market.Austria.toString(),"de-AT");	
		mktmap.put(Market.BelgiumDutch.toString(),"nl-BE");
		mktmap.put(Market.BelgiumFrench.toString(),"fr-BE");	
		mktmap.put(Market.Brazil.toString(),"pt-BR");
		mktmap.put(Market.CanadaEnglish.toString(),"en-CA");
		mktmap.put(Market.CanadaFrench.toString(),"fr-CA");	
		mktmap.put(Market.Chile.toString(),"es-CL");
		mktmap.put(Market.Denmark.toString(),"da-DK");
		mktmap.put(Market.Finland.toString(),"fi-FI");	
		mktmap.put(Market.France.toString(),"fr-FR");
		mktmap.put(Market.Germany.toString(),"de-DE");
		mktmap.put(Market.HongKong.toString(),"zh-HK");	
		mktmap.put(Market.India.toString(),"en-IN");
		mktmap.put(Market.Indonesia.toString(),"en-ID");
		mktmap.put(Market.Italy.toString(),"it-IT");	
		mktmap.put(Market.Japan.toString(),"ja-JP");
		mktmap.put(Market.Korea.toString(),"ko-KR");
		mktmap.put(Market.Malaysia.toString(),"en-MY");	
		mktmap.put(Market.Mexico.toString(),"es-MX");
		mktmap.put(Market.Netherlands.toString(),"nl-NL");
		mktmap.put(Market.NewZealand.toString(),"en-NZ");	
		mktmap.put(Market.Norway.toString(),"no-NO");
		mktmap.put(Market.China.toString(),"zh-CN");
		mktmap.put(Market.Poland.toString(),"pl-PL");	
		mktmap.put(Market.Philippines.toString(),"en-PH");
		mktmap.put(Market.Russia.toString(),"ru-RU");
		mktmap.put(Market.SouthAfrica.toString(),"en-ZA");
		mktmap.put(Market.Spain.toString(),"es-ES");
		mktmap.put(Market.Sweden.toString(),"sv-SE");
		mktmap.put(Market.SwitzerlandFrench.toString(),"fr-CH");
		mktmap.put(Market.SwitzerlandGerman.toString(),"de-CH");
		mktmap.put(Market.Taiwan.toString(),"zh-TW");
		mktmap.put(Market.Turkey.toString(),"tr-TR");
		// Market.United is the constant that gives en-GB; Market has no UnitedKingdom constant.
		mktmap.put(Market.United.toString(),"en-GB");	
		mktmap.put(Market.UnitedStatesEnglish.toString(),"en-US");
		mktmap.put(Market.UnitedStatesSpanish.toString(),"es-US");
	}
	
	/**
	 * Uses the same lookup pattern as countryCode; e.g. Market.UnitedStatesSpanish gives es-US,
	 * and a null market throws NullPointerException.
	 */
	public static String marketCode(Market market){
		return mktmap.get(market.toString());
	}

	/**
	 * Result kinds to promote; this class holds no code table for them, unlike Country, Market and
	 * Lang.
	 */
	public static enum Promote{
		Computation,
		Images,
		News,
		RelatedSearches,
		SpellSuggestions,
		TimeZone,
		Videos,
		Webpages,
	}

	/**
	 * Holds the same kinds as Promote plus Entities, again with no code table in this class.
	 */
	public static enum ResponseFilter{
		Computation,
		Entities,
		Images,
		News,
		RelatedSearches,
		SpellSuggestions,
		TimeZone,
		Videos,
		Webpages,
	}

	/**
	 * Languages keyed into langmap; most map to a lower-case two-letter code, while a few carry a
	 * script or region suffix.
	 */
	public static enum Lang {
		Arabic,
		Basque,
		Bengali,
		Bulgarian,
		Catalan,
		ChineseSimplified,
		ChineseTraditional,
		Croatian,
		Czech,
		Danish,
		Dutch,
		English,
		EnglishUnitedKingdom,
		Estonian,
		Finnish,
		French,
		Galician,
		German,
		Gujarati,
		Hebrew,
		Hindi,
		Hungarian,
		Icelandic,
		Italian,
		Japanese,
		Kannada,
		Korean,
		Latvian,
		Lithuanian,
		Malay,
		Malayalam,
		Marathi,
		Norwegian,
		Polish,
		PortugueseBrazil,
		PortuguesePortugal,
		Punjabi,
		Romanian,
		Russian,
		Serbian,
		Slovak,
		Slovenian,
		Spanish,
		Swedish,
		Tamil,
		Telugu,
		Thai,
		Turkish,
		Ukrainian,
		Vietnamese,
	}
	
	/**
	 * Maps language name to code, e.g. ChineseSimplified to zh-hans and PortugueseBrazil to pt-br;
	 * region suffixes here are lower case, unlike the market tags.
	 */
	private static final Map<String, String> langmap = new HashMap<String, String>();
	static{
		langmap.put(Lang.Arabic.toString(),"ar");
		langmap.put(Lang.Basque.toString(),"eu");
		langmap.put(Lang.Bengali.toString(),"bn");	
		langmap.put(Lang.Bulgarian.toString(),"bg");
		langmap.put(Lang.Catalan.toString(),"ca");
		langmap.put(Lang.ChineseSimplified.toString(),"zh-hans");	
		langmap.put(Lang.ChineseTraditional.toString(),"zh-hant");
		langmap.put(Lang.Croatian.toString(),"hr");
		langmap.put(Lang.Czech.toString(),"cs");	
		langmap.put(Lang.Danish.toString(),"da");
		langmap.put(Lang.Dutch.toString(),"nl");
		langmap.put(Lang.English.toString(),"en");	
		langmap.put(Lang.EnglishUnitedKingdom.toString(),"en-gb");
		langmap.put(Lang.Estonian.toString(),"et");
		langmap.put(Lang.Finnish.toString(),"fi");	
		langmap.put(Lang.French.toString(),"fr");
		langmap.put(Lang.Galician.toString(),"gl");
		langmap.put(Lang.German.toString(),"de");
		langmap.put(Lang.Gujarati.toString(),"gu");
		langmap.put(Lang.Hebrew.toString(),"he");
		langmap.put(Lang.Hindi.toString(),"hi");
		langmap.put(Lang.Hungarian.toString(),"hu");
		langmap.put(Lang.Icelandic.toString(),"is");	
		langmap.put(Lang.Italian.toString(),"it");
		langmap.put(Lang.Japanese.toString(),"ja");	
		langmap.put(Lang.Kannada.toString(),"kn");
		langmap.put(Lang.Korean.toString(),"ko");
		langmap.put(Lang.Latvian.toString(),"lv");
		langmap.put(Lang.Lithuanian.toString(),"lt");
		langmap.put(Lang.Malay.toString(),"ms");
		langmap.put(Lang.Malayalam.toString(),"ml");
		langmap.put(Lang.Marathi.toString(),"mr");	
		langmap.put(Lang.Norwegian.toString(),"nb");
		langmap.put(Lang.Polish.toString(),"pl");
		langmap.put(Lang.PortugueseBrazil.toString(),"pt-br");
		langmap.put(Lang.PortuguesePortugal.toString(),"pt-pt");	
		langmap.put(Lang.Punjabi.toString(),"pa");
		langmap.put(Lang.Romanian.toString(),"ro");
		langmap.put(Lang.Russian.toString(),"ru");
		langmap.put(Lang.Serbian.toString(),"sr");
		langmap.put(Lang.Slovak.toString(),"sk");
		langmap.put(Lang.Slovenian.toString(),"sl");
		langmap.put(Lang.Spanish.toString(),"es");
		langmap.put(Lang.Swedish.toString(),"sv");
		langmap.put(Lang.Tamil.toString(),"ta");
		langmap.put(Lang.Telugu.toString(),"te");
		langmap.put(Lang.Thai.toString(),"th");
		langmap.put(Lang.Turkish.toString(),"tr");
		langmap.put(Lang.Ukrainian.toString(),"uk");
		langmap.put(Lang.Vietnamese.toString(),"vi");
	}
	
	/**
	 * Looks up the constant's name in langmap; e.g. Lang.Norwegian gives nb, and a null lang
	 * throws NullPointerException.
	 */
	public static String langCode(Lang lang){
		return langmap.get(lang.toString());
	}

}

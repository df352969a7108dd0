package com.cyrinix.musicclick.resource;

import com.cyrinix.musicclick.main.R;
import com.cyrinix.musicclick.util.Application;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class controls the resource it is about the language
 */
public class International{
	/**
	 * This global variable is reference of self instance and it is used to implement single pattern
	 */
	private static International __international=null;
	/**
	 * This variable is relative path of xml file which is used to configure the language resource  
	 */
	private  static final String LANGUAGE_FILE="language.xml";
	/**
	 * This variable is the constant values for node, it is used next its much easier when you want
	 * to expand the occasion of language
	 */
	private static final String NODE_USEDTIME="usedTime";
	private static final String NODE_WANT_EXIT="wantExit";
	private static final String NODE_EXIT="exit";
	private static final String NODE_OK="ok";
	private static final String NODE_CANCEL="cancel";
	
	private static final String TIME="time";
	private static final String DIFFICULT="difficult";
	private static final String SONG="song";
	private static final String RECORD="record";
	private static final String COMBO="combo";
	private static final String ACCURACY="accuracy";
	private static final String FRACTION="fraction";
	/**
	 * These variable will be stored value of different languages
	 */
	private String __usedTime="";
	private String __wantExit="";
	private String __exit="";
	private String __ok="";
	private String __cancel="";
	
	private String __time;
	private String __difficult;
	private String __song;
	private String __record;
	private String __combo;
	private String __accuracy;
	private String __fraction;
	
	/********************************Singleton********************************/
	/**
	 * This is constructor method and it is private in order to implement single pattern with static method Instance.
	 */
	private International(){
		// The file is read only once, when the single instance is built. Later edits to the asset
		// are not seen until the process restarts.
		loadFromFile();
	}
	/**
	 * This method will return in instance of it self, it will always return the same instance.
	 * @return instance of International.
	 */
	public static International Instance(){
		// The first call creates the instance and parses the XML. Every later call returns that
		// same object without reading the file again.
		if(null==__international){
			__international=new International();
		}
		return __international;
	}
	/********************************Singleton********************************/
	
	/**
	 * This method will load resource value from xml which was put in the assets directory of this project
	 */
	private void loadFromFile(){
		DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
		
		// Any exception here is swallowed, such as a missing asset or malformed XML. Fields
		// assigned before the failure keep their values; the rest stay at their defaults.
		try {
			DocumentBuilder dombuilder=domfac.newDocumentBuilder();
			InputStream is = Application.LoadAssetFile(LANGUAGE_FILE);
			Document doc;
			try {
				doc = dombuilder.parse(is);
			} finally {
				is.close();
			}
		    Element root = doc.getDocumentElement();
		    // Only direct children of the root element are examined, so a matching element nested
		    // deeper is ignored.
		    NodeList configs = root.getChildNodes();
		    if(configs!=null){
		    	for (int i = 0; i < configs.getLength(); i++){
					Node config = configs.item(i);
					// Names are compared ignoring case. Each node is tested against every name, so
					// if an element name repeats, the last occurrence wins.
					if(config.getNodeName().equalsIgnoreCase(NODE_USEDTIME)){
						__usedTime=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_WANT_EXIT)){
						__wantExit=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_EXIT)){
						__exit=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_OK)){
						__ok=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_CANCEL)){
						__cancel=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(TIME)){
						__time=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(DIFFICULT)){
						__difficult=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(SONG)){
						__song=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(RECORD)){
						__record=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(COMBO)){
						__combo=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(ACCURACY)){
						__accuracy=getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(FRACTION)){
						__fraction=getNodeValue(config);
					}
				}
		    }
		} catch (Exception e) {
		}
	}
	/**
	 * To retrieve the value by resource id 
	 * @param res is the resource id which is the same id with strings.xml
	 * @return the value by resource id
	 */
	public String getValue(int res){
		// An id with no case below keeps this empty string, so it goes to the resource fallback.
		String sValue="";
		switch(res){
		case R.string.quit:				sValue=__exit;			break;
		case R.string.sure_quit:		sValue=__wantExit;		break;
		case R.string.button_ok:		sValue=__ok;			break;
		case R.string.button_cancel:	sValue=__cancel;		break;
		case R.string.songname:			sValue=__song;			break;
		case R.string.time:				sValue=__time;			break;
		case R.string.difficult:		sValue=__difficult;		break;
		case R.string.record:			sValue=__record;		break;
		case R.string.combo:			sValue=__combo;			break;
		case R.string.accuracy:			sValue=__accuracy;		break;
		case R.string.fraction:			sValue=__fraction;		break;
		}
		// The null test is needed because the last seven fields start as null, not "". A blank or
		// whitespace-only value from the XML also falls back to the packaged string resource.
		if(sValue==null || sValue.trim().equals(""))
			sValue=Application.getStringFromResource(res);
		return sValue;
	}
	/**
	 * This method will return the value in the xml
	 * @param node is one of the children of root node
	 * @return the value in the xml
	 */
	private String getNodeValue(Node node){
		// Whitespace-only text children, such as indentation between tags, are skipped. The first
		// non-blank value is returned untrimmed. Returns "" when every child is blank or there are
		// none.
		Node child = node.getFirstChild();   
        while (child != null){   
            String sValue = child.getNodeValue();
            if(!sValue.trim().equals("")){
            	return sValue;
            }
            child = child.getNextSibling();  
        }
        return "";
	}
}

/*
 * Extracts values from server XML responses, normally a root element whose child <ret> holds the
 * fields. The three instance methods build a DOM and read only the element children of <ret>
 * elements directly under the root. The two static methods stream through a pull parser and match
 * tags at any depth. Every method except the four-argument overload first turns each & into &amp;
 * before parsing. Any exception is printed and becomes "", null or a partial result rather than
 * propagating, except a null pXml, which fails before the try block in the instance methods.
 */
package com.lzy.minicallweb.utility;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class AnalysisXML {
	private static final String TAG = "AnalysisXML";

	/**
	 * Returns the text of the first child element named exactly pNodeName, searching each
	 * root-level <ret> in turn until one matches. Returns "" when nothing matches or parsing
	 * fails; a null pNodeName throws inside the loop and also ends as "".
	 */
	public String paramXml(String pXml, String pNodeName) {
		pXml = pXml.replace("&", "&amp;");
		Document doc;
		String text = "";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream inputStream = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			doc = builder.parse(inputStream);
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getChildNodes();
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node nNode = nodeList.item(j);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element rootNode = (Element) nNode;
					if ("ret".equals(rootNode.getNodeName())) {
						NodeList chNodeList = rootNode.getChildNodes();
						for (int i = 0; i < chNodeList.getLength(); i++) {
							if (chNodeList.item(i).getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							Element element = (Element) chNodeList.item(i);
							if (pNodeName.equals(element.getNodeName())) {
								text = element.getTextContent();
								if (text == null) {
									text = "";
								}
								return text;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * Collects the non-empty text of every child of the first root-level <ret> whose tag name
	 * contains "url", so both "url1" and "backurl" match, in document order. Gives an empty list
	 * when that <ret> has no such child, but null when no <ret> exists or parsing fails, so
	 * callers must tell these apart.
	 */
	public List<String> paramUrlXml(String pXml) {
		pXml = pXml.replace("&", "&amp;");
		List<String>  list;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream inputStream = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			Document doc = builder.parse(inputStream);
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getChildNodes();
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node nNode = nodeList.item(j);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element rootNode = (Element) nNode;
					if ("ret".equals(rootNode.getNodeName())) {
						NodeList chNodeList = rootNode.getChildNodes();
						list = new ArrayList<String>();
						for (int i = 0; i < chNodeList.getLength(); i++) {
							if (chNodeList.item(i).getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							Element element = (Element) chNodeList.item(i);
							if (element.getNodeName().contains("url")) {
								String text = element.getTextContent();
								if (text != null && text.length() > 0) {
									Log.i(TAG, "paramUrlXml = " + text);
									list.add(text);
								}
							}
						}
						// Returns at the first <ret>, so later <ret> siblings are never read.
						return list;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<String> paramDialBoardXml(String pXml, int pIndex) {
		pXml = pXml.replace("&", "&amp;");
		List<String>  list;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream inputStream = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			Document doc = builder.parse(inputStream);
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getChildNodes();
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node nNode = nodeList.item(j);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element rootNode = (Element) nNode;
					if ("ret".equals(rootNode.getNodeName())) {
						NodeList chNodeList = rootNode.getChildNodes();
						list = new ArrayList<String>();
						for (int i = 0; i < chNodeList.getLength(); i++) {
							if (chNodeList.item(i).getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							Element element = (Element) chNodeList.item(i);
							if (element.getNodeName().contains("url")) {
								String text = element.getTextContent();
								if (text != null && text.length() > 0) {
									Log.i(TAG, "dial = " + text);
									String[] url = text.split("@");
									String string = "";
									if (url.length > pIndex) {
										string = url[pIndex];
									}
									if (url.length == 4) {
										string += "@" + url[3];
									}
									list.add(string);
								}
							}
						}
						return list;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the text of the first start tag anywhere in the document whose name equals pName, or
	 * null when none matches or parsing fails. nextText expects text-only content, so a matching
	 * element with child elements throws, and the exception is caught, giving null.
	 */
	public static String parseResponseXML(String pXml, String pName) {
		try {
			pXml = pXml.replace("&", "&amp;");
			ByteArrayInputStream is = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (pName.equals(name)) {
							return parser.nextText();
						}
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<String> parseResponseXML(String pXml,
	                                            String pName,
	                                            int pIndex,
	                                            boolean isDial) {
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			int eventType = parser.getEventType();
			List<String> list = new ArrayList<String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.contains(pName)) {
							String url = parser.nextText();
							if (url != null && url.length() > 0) {
								if (isDial) {
									Log.i(TAG, "dial = " + url);
									String[] urls = url.split("@");
									String string = "";
									if (urls.length > pIndex) {
										string = urls[pIndex];
										if (urls.length == 4) {
											string += "@" + urls[3];
										}
									}
									list.add(string);
								} else {
									Log.i(TAG, "call = " + url);
									list.add(url);
								}
							}
						}
						break;
				}
				eventType = parser.next();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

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

	public String paramXml(String pXml, String pNodeName) {
		pXml = pXml.replace("&", "&amp;");
		Document Doc;
		String decript = "";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream inputStream = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			Doc = builder.parse(inputStream);
			Element Root = Doc.getDocumentElement();
			NodeList NodeList = Root.getChildNodes();
			for (int j = 0; j < NodeList.getLength(); j++) {
				Node nNode = NodeList.item(j);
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
								decript = element.getTextContent();
								if (decript == null) {
									decript = "";
								}
								return decript;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decript;
	}
	
	public List<String> paramXml2(String pXml) {
		pXml = pXml.replace("&", "&amp;");
		List<String>  list;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream inputStream = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			Document Doc = builder.parse(inputStream);
			Element Root = Doc.getDocumentElement();
			NodeList NodeList = Root.getChildNodes();
			for (int j = 0; j < NodeList.getLength(); j++) {
				Node nNode = NodeList.item(j);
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
								String decript = element.getTextContent();
								if (decript != null && decript.length() > 0) {
									Log.i(TAG, "paramXml2 = " + decript);
									list.add(decript);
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
	
	public List<String> paramDialBoardXml(String pXml, int pIndex) {
		pXml = pXml.replace("&", "&amp;");
		List<String>  list;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream inputStream = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			Document Doc = builder.parse(inputStream);
			Element Root = Doc.getDocumentElement();
			NodeList NodeList = Root.getChildNodes();
			for (int j = 0; j < NodeList.getLength(); j++) {
				Node nNode = NodeList.item(j);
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
								String decript = element.getTextContent();
								if (decript != null && decript.length() > 0) {
									Log.i(TAG, "dial = " + decript);
									String[] url = decript.split("@");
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

	public static String parseResponseXML(String pXml, String pName) {
		try {
			pXml = pXml.replace("&", "&amp;");
			ByteArrayInputStream is = null;
			is = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			int level = parser.getEventType();
			while (level != XmlPullParser.END_DOCUMENT) {
				switch (level) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (pName.equals(name)) {
							return parser.nextText();
						}
						break;
				}

				level = parser.next();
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
			ByteArrayInputStream is = null;
			is = new ByteArrayInputStream(pXml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			int level = parser.getEventType();
			List<String> list = new ArrayList<String>();
			while (level != XmlPullParser.END_DOCUMENT) {
				switch (level) {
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
				level = parser.next();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

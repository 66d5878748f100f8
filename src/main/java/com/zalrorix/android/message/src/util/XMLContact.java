/*
 * Reads a contact directory from an XML string into a list of GroupInfo. analyzeContact parses the
 * text and passes every "dept" element to getDepts, which appends one group per department. It
 * then passes every "contact" element to getContacts, which updates the current user's own info
 * from the matching entry. Departments are read before contacts, so the groups exist when contacts
 * are examined. The list is appended to and never cleared, and every exception is printed and
 * swallowed, so a failure can leave a partly filled list.
 */
package com.zalrorix.android.message.src.util;

import com.zalrorix.android.message.src.GlobalData;
import com.zalrorix.android.message.src.contact.GroupInfo;
import com.zalrorix.android.message.src.contact.MyInfo;
import com.zalrorix.android.message.src.contact.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLContact {
	/**
	 * listGroup must be non-null.
	 */
	public void analyzeContact(String strXMLData, ArrayList<GroupInfo> listGroup) {
		try {
			DocumentBuilderFactory domfac
								= DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations where the parser supports it
			try {
				// Not every parser knows this feature, so its exception is ignored and parsing
				// goes ahead with entity expansion turned off on the next line.
				domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
			}
			domfac.setExpandEntityReferences(false);
			DocumentBuilder dombuilder
								= domfac.newDocumentBuilder();
			ByteArrayInputStream biData
								= new ByteArrayInputStream(strXMLData.getBytes("UTF-8"));
			
			Document doc = dombuilder.parse(biData);
			Element root = doc.getDocumentElement();
			// getElementsByTagName matches descendants at any depth, in document order.
			NodeList depts = root.getElementsByTagName("dept");
			getDepts(depts, listGroup);
			NodeList contacts = root.getElementsByTagName("contact");
			getContacts(contacts, listGroup);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(SAXException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getDepts(NodeList depts, ArrayList<GroupInfo> listGroup) {
		if(depts == null)
			return;
		
		try {
			for (int i = 0; i < depts.getLength(); i++) {
				Node dept = depts.item(i);
				if (dept.getNodeType() == Node.ELEMENT_NODE) {
					// A field that is absent keeps its empty default, and the element is then
					// skipped below.
					String strID = "";
					String strName = "";
					NodeList listNodes = dept.getChildNodes();
					if(listNodes != null) {
						for(int j = 0; j < listNodes.getLength(); j ++) {
							Node node = listNodes.item(j);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								if (node.getNodeName().equals("id")) {
									// An "id" or "name" element with no child node throws here,
									// and the outer catch then stops the remaining departments
									// from being read.
									strID = node.getFirstChild().getNodeValue();
									if (strID != null)
										System.out.println(strID);
								} else if (node.getNodeName().equals("name")) {
									strName = node.getFirstChild().getNodeValue();
									if (strName != null)
										System.out.println(strName);
								}
							}
						}
						if(strID.equals("") || strName.equals(""))
							continue;
						
						// The department becomes a UserInfo with the dept's ID and name, an empty
						// second field and 0, wrapped in a group that starts with no contacts.
						UserInfo infoDept = new UserInfo(strID, "", strName, 0);
						ArrayList<UserInfo> listContact = new ArrayList<UserInfo>();
						GroupInfo groupInfo = new GroupInfo(infoDept, listContact);
						listGroup.add(groupInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getContacts(NodeList contacts, ArrayList<GroupInfo> listGroup) {
		if(contacts == null)
			return;
		
		// Read once; when it is null, no contact is treated as the current user.
		MyInfo myInfo = GlobalData.getMyInfo();
		try {
			for (int i = 0; i < contacts.getLength(); i++) {
				Node contact = contacts.item(i);
				if (contact.getNodeType() == Node.ELEMENT_NODE) {
					String strID = "";
					String strDeptID = "";
					String strName = "";
					NodeList listNodes = contact.getChildNodes();
					if (listNodes != null) {
						for (int j = 0; j < listNodes.getLength(); j++) {
							Node node = listNodes.item(j);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								if (node.getNodeName().equals("id")) {
									strID = node.getFirstChild().getNodeValue();
									if (strID != null)
										System.out.println(strID);
								} else if (node.getNodeName().equals("deptid")) {
									strDeptID = node.getFirstChild().getNodeValue();
									if (strDeptID != null)
										System.out.println(strDeptID);
								}  else if (node.getNodeName().equals("name")) {
									strName = node.getFirstChild().getNodeValue();
									if (strName != null)
										System.out.println(strName);
								}
							}
						}
						// A contact needs all three fields; a repeated field overwrites the
						// earlier value.
						if(strID.equals("") || strDeptID.equals("") || strName.equals(""))
							continue;
						
						// The current user's entry updates that user's department and name and is
						// not processed further.
						if(myInfo != null && myInfo.getUserID().equals(strID)) {
							myInfo.setDeptID(strDeptID);
							myInfo.setUserName(strName);
							continue;
						}
						
						for(int j = 0; j < listGroup.size(); j ++) {
							GroupInfo infoGroup = listGroup.get(j);
							UserInfo infoGroupUser = infoGroup.getUserInfo();
							if(infoGroupUser.getUserID().equals(strDeptID)) {
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

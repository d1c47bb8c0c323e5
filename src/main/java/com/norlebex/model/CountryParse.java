/*
 * Reads and writes a list of countries as XML using Android's pull parser and serializer. parse
 * walks the parser events: it starts a Country at each Country start tag, fills the name, code and
 * number from the text that follows the matching child tags, and adds the Country to the list at
 * its end tag. serialize writes the same element names under a List_Country root, so parse can
 * read its output back.
 */
package com.norlebex.model;

import android.util.Xml;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class CountryParse {
	public List<Country> parse(InputStream stream) throws Exception{
		Country country = null;
		List<Country> infos = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(stream,"UTF-8");//为Pull解释器设置要解释的XML数据
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created only on START_DOCUMENT, which the pull parser reports before
				// any tag.
				infos = new ArrayList<Country>();
				break;
			case XmlPullParser.START_TAG:
				if(parser.getName().equals("Country")){
					country = new Country();
				}
				else if(parser.getName().equals("Country_name")){
					// Advancing to the text event lets getText return the element's content. Child
					// tags must appear inside a Country element, because country is null outside
					// one.
					eventType = parser.next();
					country.setName(parser.getText());
				}
				else if(parser.getName().equals("Code")){
					eventType = parser.next();
					country.setCode(parser.getText());
				}
				else if(parser.getName().equals("NumberCode")){
					eventType = parser.next();
					// NumberCode must be plain integer text, or parseInt throws
					// NumberFormatException, which propagates out of parse.
					country.setNumber(Integer.parseInt(parser.getText()));
				}
				break;
			case XmlPullParser.END_TAG:
				if(parser.getName().equals("Country")){
					// Only a closing Country tag commits the object, so a Country left unclosed at
					// the end of input is never added.
					infos.add(country);
					country = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return infos;
	}
	public String serialize(List<Country> infos) throws Exception{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		// The true argument marks the XML declaration as standalone.
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "List_Country");
		for(Country info:infos){
			serializer.startTag("", "Country");
			
			serializer.startTag("", "Country_name");
			serializer.text(info.getName());
			serializer.endTag("", "Country_name");
			
			serializer.startTag("", "Code");
			serializer.text(info.getCode());
			serializer.endTag("", "Code");
			
			serializer.startTag("", "NumberCode");
			// The number is written as decimal text, which matches the parseInt used when reading
			// it back.
			serializer.text(info.getNumber()+"");
			serializer.endTag("", "NumberCode");
			
			serializer.endTag("", "Country");
		}
		serializer.endTag("", "List_Country");
		serializer.endDocument();
	    return writer.toString();
	}
}

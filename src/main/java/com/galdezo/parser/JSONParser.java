/*
 * Flattens a JSON reply into a list of every object it contains, so callers can read string fields
 * by object index. Set_Object parses the text and walks it. Populate_Object records an object and
 * recurses into its values, while Populate_Array recurses into its elements, and both descend only
 * into nested arrays and objects. Objects are recorded depth-first, a parent before its children,
 * with ObjectLength counting them, and ParseJson and getObjectLength then read that list.
 */
package com.galdezo.parser;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class JSONParser.
 */
public class JSONParser {
    /** The obj. */
    private Object obj;
    
    /** The jsonreply. */
    private JSONArray jsonReply;
    
    /** The j object. */
    private JSONObject JObject;
    
    /** All JSON objects found in the response. */
    private ArrayList<JSONObject> _JObject = new ArrayList<JSONObject>();
    
    /**Object Length */
    private int ObjectLength = 0;
    
    /** The temp. */
    private Object temp;
    
    private Context context;
    
    /**
     * Instantiates a new jSON parser.
     */
    public JSONParser(){}
    
    public JSONParser(Context context){
    	
    	this.context = context;
    }
    

/**
 * Populate Array.
 *
 * @param JArray array object
 */
public void Populate_Array(JSONArray JArray){
    int indexs;
    temp = new Object();

    for(indexs=0;indexs<JArray.length();indexs++){

        try {
            temp = JArray.get(indexs);
        } catch(Exception e) {
            System.out.print(e.toString());
        }
 
        // JSON nulls and primitive elements are skipped; only nested arrays and objects are
        // descended into.
        if (temp != null && !temp.toString().equalsIgnoreCase("null")) {
            if (temp instanceof JSONArray) 
            	Populate_Array((JSONArray) temp);
            else if (temp instanceof JSONObject){ 
            	Populate_Object((JSONObject) temp);
            }
        }
    }
    
}

/**
 * Set Object from Response String.
 *
 * @param response the response
 */

public void Set_Object(String response){
	// The text is tried as a top-level array first, then as a top-level object.
	ObjectLength =0;
    try {
        jsonReply = new  JSONArray(response.toString());
        obj = jsonReply;
    } catch (Exception ex) {
        try {
            JObject = new JSONObject(response.toString());
            obj = JObject;
        } catch (Exception e){}
    }
    
    if (obj instanceof JSONObject)
    	Populate_Object((JSONObject) obj);
    
    if (obj instanceof JSONArray)
    	Populate_Array((JSONArray) obj);
}

/**
 * Same steps as the String overload, for a reply held in a StringBuilder.
 */
public void Set_Object(StringBuilder response){
	ObjectLength =0;
    try {
        jsonReply = new  JSONArray(response.toString());
        obj = jsonReply;
    } catch (Exception ex) {
        try {
            JObject = new JSONObject(response.toString());
            obj = JObject;
        } catch (Exception e){}
    }
    
    if (obj instanceof JSONObject)
    	Populate_Object((JSONObject) obj);
    
    if (obj instanceof JSONArray)
    	Populate_Array((JSONArray) obj);
}


/**
 * Populate Object.
 *
 * @param JObject the j object
 */
public void Populate_Object(JSONObject JObject){
    
    int indexs=0;
    JSONArray _jarray = null; // this object's own names, so a nested object keeps its own
    try {
        temp = new Object();
        _jarray = JObject.names();
        // Example: for {"a":{"b":1},"c":[{"d":2}]} the outer object is recorded at index 0, then
        // the two inner objects in the order names() lists their keys, giving ObjectLength 3.
        ObjectLength++;
        _JObject.add(JObject);
    } catch (Exception e) {
        e.printStackTrace();
    }

    for(indexs=0;_jarray!=null && indexs<_jarray.length();indexs++){
        try {
            temp = JObject.get(_jarray.getString(indexs));
        } catch(Exception e) {
            System.out.print(e.toString());
        }
 
        if(temp != null && !temp.toString().equalsIgnoreCase("null")){
            if (temp instanceof JSONArray)
            {
            	Populate_Array((JSONArray) temp);
            }
            else if (temp instanceof JSONObject){
              
            	Populate_Object((JSONObject) temp);
            }
        }
    }
}

/**
 * Returns the string value of the named field in the object at that index, or an empty string when
 * the index is out of range or the field is missing.
 */
public String ParseJson(String AttrinuteName,int Index){
	 String Attribute = ("");
	try {
		
		Attribute=_JObject.get(Index).getString(AttrinuteName);		
		
	} catch (Exception e) {
		
	}
	
	return Attribute;
}

public int getObjectLength()
{
	
	// Returns the last valid index rather than the count, so -1 means no objects were recorded.
	return ObjectLength-1;
}
}

/*
 * Holds bytes as a Vector of Byte. The constructor decodes the text of an l value with Android
 * Base64. toBytes copies the elements into a primitive array, and toString encodes that array
 * again. The g methods expose each Byte, the count, and a fixed "Byte" name and class.
 */
package app.menu.model;

import android.util.Base64;

import c.b.e.g;
import c.b.e.j;
import c.b.e.l;

import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("serial")
public class Base64Bytes extends Vector<Byte> implements g
{
	/**
	 * Constructs a strongly typed instance (from a base64 parameter)
	 * @param base64 the base64 representation of byte data 
	 */
	public Base64Bytes(l base64) 
	{
		if (base64==null) {
			return;
		}
		
    	String base64Data = base64.toString();    	
    	if (base64Data != "")
    	{
			// Base64.decode throws IllegalArgumentException on malformed input, so the constructor
			// fails instead of returning a partial list.
			for(byte b: Base64.decode(base64Data, Base64.DEFAULT))
			{
				this.add(b);
			}
    	}
	}
	
	@Override
	public Object a(int valueIndex) {
		Object item =  null;
		item = this.get(valueIndex);
		return item;
	}

	@Override
	public int s1() {
		return this.size();
	}

	@Override
	public void a(int index, Hashtable properties, j info) {
		info.c = "Byte";
		info.g = Byte.class;

	}

	@Override
	public void a(int index, Object value) {
		return;
	}
	
    /**
     * Elements are unboxed in iteration order, so array index i matches get(i). An empty list
     * gives a zero-length array.
     */
    public byte[] toBytes(){
    	byte[] rByte = new byte[this.size()];
    	int j = 0;
        for(Byte b : this){
        	rByte[j] = b.byteValue();
        	j++;
        }
        return rByte;
    }
    
    @Override
    public String toString()
    {
    	// DEFAULT flags wrap long output and end it with a newline, so this text can differ from
    	// the constructor's input and still decode to the same bytes.
    	return Base64.encodeToString(this.toBytes(), Base64.DEFAULT);
    }
}

/*
 * Holds an error message, an image wrapped in Base64Bytes and a success flag, filled from a k
 * source by key and exposed to g callers by index. The getter a(int), the describer a(int,
 * Hashtable, j) and s1 share one index order: 0 errorMessage, 1 image, 2 success. s1 returns 3, so
 * callers walk indices 0 to 2, and adding or reordering a field means changing all three together.
 */
package app.menu.model;

import java.util.Hashtable;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

public class ErrorImageResponse implements g
{
    public String errorMessage;
    public Base64Bytes image;
    public boolean success;

    public ErrorImageResponse()
    {

    }

    /**
     * A null source or an absent key leaves the field at null or false. A value of class l is
     * turned into text through toString, a String or Boolean is taken as is, and a value of any
     * other type is ignored.
     */
    public ErrorImageResponse(k source)
    {
        if(source == null)
            return;


        if(source.d("errorMessage")) {
            Object errorMessageObject =  source.c("errorMessage");
            if(errorMessageObject != null && errorMessageObject.getClass().equals(l.class)) {
                errorMessage = ((l) errorMessageObject).toString();
            } else if(errorMessageObject != null && errorMessageObject instanceof String) {
                errorMessage = (String) errorMessageObject;
            }
        }

        if(source.d("image")) {
                l imageObject = (l) source.c("image");
            image = new Base64Bytes(imageObject);

        }

        if(source.d("success")) {
            Object successObject =  source.c("success");
            if(successObject != null && successObject.getClass().equals(l.class)) {
                success = Boolean.parseBoolean(((l) successObject).toString());
            } else if(successObject != null && successObject instanceof Boolean) {
                success = (Boolean) successObject;
            }
        }

    }

    @Override
    public Object a(int i) {
        switch(i) {
            case 0:
                return errorMessage;
            case 1:
                // The image is handed out as its string form, or null when no image was read.
                return image != null ? image.toString() : null;
            case 2:
                return success;
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object value) {
        // no assign
    }

    @Override
    public void a(int i, Hashtable properties, j propertyInfo)
    {
        switch(i) {
            case 0:
                propertyInfo.c = "errorMessage";
                propertyInfo.g = j.k;
                break;
            case 1:
                propertyInfo.c = "image";
                propertyInfo.g = j.k;
                break;
            case 2:
                propertyInfo.c = "success";
                propertyInfo.g = j.n;
                break;
        }
    }

    @Override
    public int s1() {
        return 3;
    }
}

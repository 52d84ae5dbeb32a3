/*
 * Holds a reply carrying loyalty and ticket results, read from a response object into seven public
 * fields. Each property is looked up by name with d and c. l values are parsed from their text,
 * values already of the field's type are taken directly, and inventoryFailures is passed to
 * InventoryList. The g methods expose the fields by fixed indexes 0 to 6, so a(int), s1() and the
 * description switch must change together.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class LoyaltyCustomer implements g {

    public String errorMessage;

    public InventoryList inventoryFailures;

    public boolean paidTicketCreated;

    public boolean success;

    public float currentLoyaltyPoints;

    public String newTicketNumber;

    public String newTag;


    /**
     * Defaults are null Strings and list, false flags and zero points.
     */
    public LoyaltyCustomer(){

    }

    public LoyaltyCustomer(k response){

        if(response == null){
            // A null response gives the same defaults as the no-argument constructor.
            return;
        }

        // <LoyaltyCustomer>
        // <errorMessage>String (0,Object)</errorMessage>
        // <inventoryFailures>InventoryList (1,Object)</inventoryFailures>
        // <paidTicketCreated>boolean (2,Object)</paidTicketCreated>
        // <success>boolean (3,Object)</success>
        // <currentLoyaltyPoints>float (4,Object)</currentLoyaltyPoints>
        // <newTicketNumber>String (5,Object)</newTicketNumber>
        // <newTag>String (6,Object)</newTag>
        // </LoyaltyCustomer>



        // errorMessage
        if (response.d("errorMessage")) {
            // An absent property, a null value or a value of another type leaves errorMessage
            // null.
            Object obj = response.c("errorMessage");
            if (obj != null && obj.getClass().equals(l.class)) {
                errorMessage = ((l) obj).toString();
            } else if (obj!= null && obj instanceof String){
                errorMessage = (String) obj;
            }
        }
        // inventoryFailures
        if (response.d("inventoryFailures")) {
            // This cast has no type check, so a value that is not a k throws ClassCastException
            // out of the constructor.
            k s = (k) response.c("inventoryFailures");
            inventoryFailures = new InventoryList(s);
        }
        // paidTicketCreated
        if (response.d("paidTicketCreated")) {
            Object obj = response.c("paidTicketCreated");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Only the text true, in any letter case, sets the flag; other text leaves it
                // false.
                paidTicketCreated = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj!= null && obj instanceof Boolean){
                paidTicketCreated = (Boolean) obj;
            }
        }
        // success
        if (response.d("success")) {
            Object obj = response.c("success");
            if (obj != null && obj.getClass().equals(l.class)) {
                success = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj!= null && obj instanceof Boolean){
                success = (Boolean) obj;
            }
        }
        // currentLoyaltyPoints
        if (response.d("currentLoyaltyPoints")) {
            Object obj = response.c("currentLoyaltyPoints");
            if (obj != null && obj.getClass().equals(l.class)) {
                // Non-numeric text makes parseFloat throw NumberFormatException; a Number such as
                // Long 12 becomes 12.0f.
                currentLoyaltyPoints = Float.parseFloat(((l) obj).toString());
            } else if (obj!= null && obj instanceof Number){
                currentLoyaltyPoints = ((Number) obj).floatValue();
            }
        }
        // newTicketNumber
        if (response.d("newTicketNumber")) {
            Object obj = response.c("newTicketNumber");
            if (obj != null && obj.getClass().equals(l.class)) {
                newTicketNumber = ((l) obj).toString();
            } else if (obj!= null && obj instanceof String){
                newTicketNumber = (String) obj;
            }
        }
        // newTag
        if (response.d("newTag")) {
            // newTag takes l text or a String and otherwise stays null.
            Object obj = response.c("newTag");
            if (obj != null && obj.getClass().equals(l.class)) {
                newTag = ((l) obj).toString();
            } else if ( obj!= null && obj instanceof String){
                newTag = (String) obj;
            }
        }
    }

    @Override
    public Object a(int index) {
        switch(index){
            case 0:
                return errorMessage;
            case 1:
                // The InventoryList built in the constructor, or null if the property was missing.
                return inventoryFailures;
            case 2:
                return paidTicketCreated;
            case 3:
                return success;
            case 4:
                // Boxed to Float, in line with the Float.class description at index 4.
                return this.currentLoyaltyPoints;
            case 5:
                return newTicketNumber;
            case 6:
                return newTag;
        }
        // Indexes outside 0 to 6 return null.
        return null;
    }

    @Override
    public int s1() {
        // Kept equal to the number of cases in a(int) and in the description switch.
        return 7;
    }

    @Override
    public void a(int index, Object value) {

        switch(index){
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
    }

    /**
     * Writes the name and type for one index in the same numbering as a(int); any other index
     * leaves info as it was.
     */
    @Override
    public void a(int index, Hashtable properties, j info) {
        switch(index){
            case 0:
                info.g = j.k;
                info.c = "errorMessage";
                break;
            case 1:
                info.g = j.o;
                info.c = "inventoryFailures";
                break;
            case 2:
                info.g = j.n;
                info.c = "paidTicketCreated";
                break;
            case 3:
                info.g = j.n;
                info.c = "success";
                break;
            case 4:
                // The only entry described by Float.class instead of a j constant.
                info.g = Float.class;
                info.c = "currentLoyaltyPoints";
                break;
            case 5:
                info.g = j.k;
                info.c = "newTicketNumber";
                break;
            case 6:
                info.g = j.k;
                info.c = "newTag";
                break;

        }
    }

}

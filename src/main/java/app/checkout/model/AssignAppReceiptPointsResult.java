/*
 * Holds the reply to an app receipt points request, read from a response object into nine public
 * fields. The constructor checks each named property with d and fetches it with c. It converts l
 * values by parsing their text and takes values that are already String, Boolean or Number as they
 * are, while inventoryFailures is handed to InventoryList instead. The g methods expose the same
 * fields by the fixed indexes 0 to 8, so a(int), s1() and the description switch have to agree
 * when a field is added or moved.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class AssignAppReceiptPointsResult implements g {

    public String errorMessage;

    public InventoryList inventoryFailures;

    public boolean hostedTicketCreated;

    public String hostedPaymentUrl;

    public String paymentNumber;

    public boolean success;

    public float currentLoyaltyPoints;

    public String newTicketNumber;

    public String newTag;


    /**
     * Leaves every String and the list null, the booleans false and currentLoyaltyPoints 0.
     */
    public AssignAppReceiptPointsResult(){

    }

    public AssignAppReceiptPointsResult(k response){

        if(response == null){
            // A null response yields the same defaults as the no-argument constructor.
            return;
        }

        // <AssignAppReceiptPointsResult>
        // <errorMessage>String (0,Object)</errorMessage>
        // <inventoryFailures>InventoryList (1,Object)</inventoryFailures>
        // <hostedTicketCreated>boolean (2,Object)</hostedTicketCreated>
        // <hostedPaymentUrl>String (3,Object)</hostedPaymentUrl>
        // <paymentNumber>String (4,Object)</paymentNumber>
        // <success>boolean (5,Object)</success>
        // <currentLoyaltyPoints>float (6,Object)</currentLoyaltyPoints>
        // <newTicketNumber>String (7,Object)</newTicketNumber>
        // <newTag>String (8,Object)</newTag>
        // </AssignAppReceiptPointsResult>



        // errorMessage
        if (response.d("errorMessage")) {
            // A property absent from the response stays at its default, and so does a present
            // value that is neither l nor String.
            Object obj = response.c("errorMessage");
            if (obj != null && obj.getClass().equals(l.class)) {
                errorMessage = ((l) obj).toString();
            } else if (obj!= null && obj instanceof String){
                errorMessage = (String) obj;
            }
        }
        // inventoryFailures
        if (response.d("inventoryFailures")) {
            // Unlike the other fields this cast is unchecked: a value that is not a k throws
            // ClassCastException and aborts the whole constructor.
            k s = (k) response.c("inventoryFailures");
            inventoryFailures = new InventoryList(s);
        }
        // hostedTicketCreated
        if (response.d("hostedTicketCreated")) {
            Object obj = response.c("hostedTicketCreated");
            if (obj != null && obj.getClass().equals(l.class)) {
                // parseBoolean yields true only for the text true in any letter case, so values
                // such as 1 or yes read as false.
                hostedTicketCreated = Boolean.parseBoolean(((l) obj).toString());
            } else if (obj!= null && obj instanceof Boolean){
                hostedTicketCreated = (Boolean) obj;
            }
        }
        // hostedPaymentUrl
        if (response.d("hostedPaymentUrl")) {
            Object obj = response.c("hostedPaymentUrl");
            if (obj != null && obj.getClass().equals(l.class)) {
                hostedPaymentUrl = ((l) obj).toString();
            } else if (obj!= null && obj instanceof String){
                hostedPaymentUrl = (String) obj;
            }
        }
        // paymentNumber
        if (response.d("paymentNumber")) {
            Object obj = response.c("paymentNumber");
            if (obj != null && obj.getClass().equals(l.class)) {
                paymentNumber = ((l) obj).toString();
            } else if (obj!= null && obj instanceof String){
                paymentNumber = (String) obj;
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
                // parseFloat throws NumberFormatException for non-numeric text, which ends the
                // constructor; a Number of any kind, for example an Integer 250, is widened to
                // 250.0f.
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
                // Returns the InventoryList built in the constructor, or null when the property
                // was absent.
                return inventoryFailures;
            case 2:
                return hostedTicketCreated;
            case 3:
                return hostedPaymentUrl;
            case 4:
                return paymentNumber;
            case 5:
                return success;
            case 6:
                // The float is boxed to Float here, matching the Float.class description for index
                // 6.
                return this.currentLoyaltyPoints;
            case 7:
                return newTicketNumber;
            case 8:
                return newTag;
        }
        // Indexes outside 0 to 8 return null.
        return null;
    }

    @Override
    public int s1() {
        // Must equal the number of cases in a(int) and in the description switch.
        return 9;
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
            case 7:
                break;
            case 8:
                break;
        }
    }

    /**
     * Fills info with the name and type for one index, using the same numbering as a(int); an
     * index outside 0 to 8 leaves info unchanged.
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
                info.c = "hostedTicketCreated";
                break;
            case 3:
                info.g = j.k;
                info.c = "hostedPaymentUrl";
                break;
            case 4:
                info.g = j.k;
                info.c = "paymentNumber";
                break;
            case 5:
                info.g = j.n;
                info.c = "success";
                break;
            case 6:
                // currentLoyaltyPoints is described by Float.class rather than by one of the j
                // constants used for the other fields.
                info.g = Float.class;
                info.c = "currentLoyaltyPoints";
                break;
            case 7:
                info.g = j.k;
                info.c = "newTicketNumber";
                break;
            case 8:
                info.g = j.k;
                info.c = "newTag";
                break;

        }
    }

}

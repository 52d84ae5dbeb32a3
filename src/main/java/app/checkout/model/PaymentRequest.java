/*
 * Carries a payment to send: payment number, amount, card number and PIN. It has no k constructor,
 * so the public fields are assigned directly. The indexed getter, the descriptor method and the
 * count of 4 from s1 share the order 0 paymentNumber, 1 paymentAmount, 2 cardNumber, 3 pin.
 */
package app.checkout.model;

import c.b.e.g;
import c.b.e.j;

import java.util.Hashtable;

/**
 * Class representing a payment request.
 */
public class PaymentRequest implements g {

    public String paymentNumber;
    public float paymentAmount;
    public String cardNumber;
    public String pin;

    @Override
    public Object a(int i) {
        // paymentAmount comes back boxed as Float; indices outside 0 to 3 return null.
        switch (i) {
            case 0:
                return paymentNumber;
            case 1:
                return paymentAmount;
            case 2:
                return cardNumber;
            case 3:
                return pin;
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object o) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(int i, Hashtable properties, j info) {
        // The key for the PIN here is lowercase "pin", unlike the "PIN" key read by
        // AccountStatusResponse.
        switch (i) {
            case 0:
                info.c = "paymentNumber";
                info.g = j.k;
                break;
            case 1:
                info.c = "paymentAmount";
                info.g = Float.class;
                break;
            case 2:
                info.c = "cardNumber";
                info.g = j.k;
                break;
            case 3:
                info.c = "pin";
                info.g = j.k;
                break;
            default:
                break;
        }
    }

    @Override
    public int s1() {
        return 4;
    }
}

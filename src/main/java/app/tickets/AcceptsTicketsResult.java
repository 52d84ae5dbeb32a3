/*
 * Holds the seven reply fields of the AcceptsTickets call and exposes them by index. TicketService
 * builds it from index 0 of the reply through the k constructor, which copies each known name into
 * a typed field. a(int) and the three-argument a then present the same fields under indices 0 to
 * 6, and s1 gives that count. The index order in both a methods must stay aligned: index 4, for
 * example, is leadTimeMinutes in each. The two-argument a ignores its input, so fields change only
 * through the constructor or by direct assignment.
 */
package app.tickets;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class AcceptsTicketsResult implements g {
    public String errorMessage;
    public boolean acceptsTickets;
    public boolean acceptsPayments;
    public boolean requirePayment;
    /**
     * Stays 0 when the reply omits leadTimeMinutes or carries it as null; the booleans likewise
     * stay false and errorMessage stays null.
     */
    public int leadTimeMinutes;
    public boolean hostedPayments;
    public boolean success;

    @Override
    public int s1() {
        // Matches the seven indices, 0 through 6, that both a methods handle; raising it without
        // adding cases makes a(int) return null for the new index.
        return 7;
    }

    public AcceptsTicketsResult() {
    }

    /**
     * A null propertySet leaves every field at its Java default. For each name, the field is set
     * only when d(name) returns true and c(name) is non-null. A value whose class is exactly l is
     * parsed from its toString text, a plain String, Boolean or Number is used directly, and any
     * other type is skipped without error.
     */
    public AcceptsTicketsResult(k propertySet) {
        if (propertySet == null) {
            return;
        }
        if (propertySet.d("errorMessage")) {
            Object property = propertySet.c("errorMessage");
            if (property != null) {
                if (property.getClass().equals(l.class)) {
                    this.errorMessage = ((l) property).toString();
                } else if (property instanceof String) {
                    this.errorMessage = (String) property;
                }
            }
        }
        if (propertySet.d("acceptsTickets")) {
            Object property2 = propertySet.c("acceptsTickets");
            if (property2 != null) {
                if (property2.getClass().equals(l.class)) {
                    // Boolean.parseBoolean ignores case and yields false for anything but "true",
                    // so text such as "1" or "yes" reads as false.
                    this.acceptsTickets = Boolean.parseBoolean(((l) property2).toString());
                } else if (property2 instanceof Boolean) {
                    this.acceptsTickets = ((Boolean) property2).booleanValue();
                }
            }
        }
        if (propertySet.d("acceptsPayments")) {
            Object property3 = propertySet.c("acceptsPayments");
            if (property3 != null) {
                if (property3.getClass().equals(l.class)) {
                    this.acceptsPayments = Boolean.parseBoolean(((l) property3).toString());
                } else if (property3 instanceof Boolean) {
                    this.acceptsPayments = ((Boolean) property3).booleanValue();
                }
            }
        }
        if (propertySet.d("requirePayment")) {
            Object property4 = propertySet.c("requirePayment");
            if (property4 != null) {
                if (property4.getClass().equals(l.class)) {
                    this.requirePayment = Boolean.parseBoolean(((l) property4).toString());
                } else if (property4 instanceof Boolean) {
                    this.requirePayment = ((Boolean) property4).booleanValue();
                }
            }
        }
        if (propertySet.d("leadTimeMinutes")) {
            Object property5 = propertySet.c("leadTimeMinutes");
            if (property5 != null) {
                if (property5.getClass().equals(l.class)) {
                    // Integer.parseInt throws NumberFormatException on text like "" or "15.5". The
                    // exception leaves the constructor, and in TicketService it reaches the catch
                    // that calls onError and returns null.
                    this.leadTimeMinutes = Integer.parseInt(((l) property5).toString());
                } else if (property5 instanceof Number) {
                    this.leadTimeMinutes = ((Integer) property5).intValue();
                }
            }
        }
        if (propertySet.d("hostedPayments")) {
            Object property6 = propertySet.c("hostedPayments");
            if (property6 != null) {
                if (property6.getClass().equals(l.class)) {
                    this.hostedPayments = Boolean.parseBoolean(((l) property6).toString());
                } else if (property6 instanceof Boolean) {
                    this.hostedPayments = ((Boolean) property6).booleanValue();
                }
            }
        }
        if (propertySet.d("success")) {
            Object property7 = propertySet.c("success");
            if (property7 != null) {
                if (property7.getClass().equals(l.class)) {
                    this.success = Boolean.parseBoolean(((l) property7).toString());
                } else if (property7 instanceof Boolean) {
                    this.success = ((Boolean) property7).booleanValue();
                }
            }
        }
    }

    @Override
    public Object a(int i) {
        switch (i) {
            case 0:
                return this.errorMessage;
            case 1:
                return Boolean.valueOf(this.acceptsTickets);
            case 2:
                return Boolean.valueOf(this.acceptsPayments);
            case 3:
                return Boolean.valueOf(this.requirePayment);
            case 4:
                return Integer.valueOf(this.leadTimeMinutes);
            case 5:
                return Boolean.valueOf(this.hostedPayments);
            case 6:
                return Boolean.valueOf(this.success);
            default:
                return null;
        }
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.g = j.k;
                propertyInfo.c = "errorMessage";
                return;
            case 1:
                propertyInfo.g = j.n;
                propertyInfo.c = "acceptsTickets";
                return;
            case 2:
                propertyInfo.g = j.n;
                propertyInfo.c = "acceptsPayments";
                return;
            case 3:
                propertyInfo.g = j.n;
                propertyInfo.c = "requirePayment";
                return;
            case 4:
                propertyInfo.g = j.l;
                propertyInfo.c = "leadTimeMinutes";
                return;
            case 5:
                propertyInfo.g = j.n;
                propertyInfo.c = "hostedPayments";
                return;
            case 6:
                propertyInfo.g = j.n;
                propertyInfo.c = "success";
                return;
            default:
                return;
        }
    }
}

/*
 * Holds the WaitForTicketState reply, exposed under indices 0 to 4: error text, whether the state
 * matched, the ticket's state list, its number and a success flag. TicketService constructs it
 * from index 0 of the reply. The constructor fills fields by name, and both indexed a methods must
 * keep the same order, which s1 counts as five.
 */
package app.tickets;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class WaitForTicketStateResult implements g {
    public String errorMessage;
    public boolean stateMatched;
    public TicketStateList ticketState;
    public String ticketNumber;
    public boolean success;

    @Override
    public int s1() {
        return 5;
    }

    public WaitForTicketStateResult() {
    }

    /**
     * Each scalar is set only when d(name) is true and c(name) is non-null, with l values read
     * through toString. stateMatched and success fall back to false when absent, so a missing flag
     * reads the same as an explicit false. ticketState stays null if absent and becomes an empty
     * list if present but null.
     */
    public WaitForTicketStateResult(k propertySet) {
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
        if (propertySet.d("stateMatched")) {
            Object property2 = propertySet.c("stateMatched");
            if (property2 != null) {
                if (property2.getClass().equals(l.class)) {
                    // "TRUE" parses as true, but any text other than "true" in some letter case
                    // gives false.
                    this.stateMatched = Boolean.parseBoolean(((l) property2).toString());
                } else if (property2 instanceof Boolean) {
                    this.stateMatched = ((Boolean) property2).booleanValue();
                }
            }
        }
        if (propertySet.d("ticketState")) {
            this.ticketState = new TicketStateList((k) propertySet.c("ticketState"));
        }
        if (propertySet.d("ticketNumber")) {
            Object property3 = propertySet.c("ticketNumber");
            if (property3 != null) {
                if (property3.getClass().equals(l.class)) {
                    this.ticketNumber = ((l) property3).toString();
                } else if (property3 instanceof String) {
                    this.ticketNumber = (String) property3;
                }
            }
        }
        if (propertySet.d("success")) {
            Object property4 = propertySet.c("success");
            if (property4 != null) {
                if (property4.getClass().equals(l.class)) {
                    this.success = Boolean.parseBoolean(((l) property4).toString());
                } else if (property4 instanceof Boolean) {
                    this.success = ((Boolean) property4).booleanValue();
                }
            }
        }
    }

    @Override
    public Object a(int i) {
        if (i == 0) {
            return this.errorMessage;
        }
        if (i == 1) {
            return Boolean.valueOf(this.stateMatched);
        }
        if (i == 2) {
            return this.ticketState;
        }
        if (i == 3) {
            return this.ticketNumber;
        }
        if (i != 4) {
            return null;
        }
        return Boolean.valueOf(this.success);
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public void a(int i, Hashtable hashtable, j propertyInfo) {
        if (i == 0) {
            propertyInfo.g = j.k;
            propertyInfo.c = "errorMessage";
        } else if (i == 1) {
            propertyInfo.g = j.n;
            propertyInfo.c = "stateMatched";
        } else if (i == 2) {
            propertyInfo.g = j.o;
            propertyInfo.c = "ticketState";
        } else if (i == 3) {
            propertyInfo.g = j.k;
            propertyInfo.c = "ticketNumber";
        } else if (i == 4) {
            propertyInfo.g = j.n;
            propertyInfo.c = "success";
        }
    }
}

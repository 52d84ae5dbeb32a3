/*
 * Holds the GetTicketStatus reply: an error text, a status string, a nested list of state strings
 * and a success flag, exposed under indices 0 to 3. TicketService builds it from index 0 of the
 * reply. The constructor fills fields by name, and the two indexed a methods must keep the same
 * index order, whose count of four s1 returns.
 */
package app.tickets;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.util.Hashtable;

public class GetTicketStatusResult implements g {
    public String errorMessage;
    public String ticketStatus;
    public TicketStateList ticketState;
    public boolean success;

    @Override
    public int s1() {
        return 4;
    }

    public GetTicketStatusResult() {
    }

    /**
     * Scalar fields are set only when d(name) is true and c(name) is non-null, with l values read
     * through toString. ticketState differs: its c value is cast to k and handed to
     * TicketStateList, so a null value yields an empty list, while an absent key leaves the field
     * null. Readers must therefore handle both null and empty.
     */
    public GetTicketStatusResult(k propertySet) {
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
        if (propertySet.d("ticketStatus")) {
            Object property2 = propertySet.c("ticketStatus");
            if (property2 != null) {
                if (property2.getClass().equals(l.class)) {
                    this.ticketStatus = ((l) property2).toString();
                } else if (property2 instanceof String) {
                    this.ticketStatus = (String) property2;
                }
            }
        }
        if (propertySet.d("ticketState")) {
            this.ticketState = new TicketStateList((k) propertySet.c("ticketState"));
        }
        if (propertySet.d("success")) {
            Object property3 = propertySet.c("success");
            if (property3 != null) {
                if (property3.getClass().equals(l.class)) {
                    this.success = Boolean.parseBoolean(((l) property3).toString());
                } else if (property3 instanceof Boolean) {
                    this.success = ((Boolean) property3).booleanValue();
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
            return this.ticketStatus;
        }
        if (i == 2) {
            return this.ticketState;
        }
        if (i != 3) {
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
            propertyInfo.g = j.k;
            propertyInfo.c = "ticketStatus";
        } else if (i == 2) {
            propertyInfo.g = j.o;
            propertyInfo.c = "ticketState";
        } else if (i == 3) {
            propertyInfo.g = j.n;
            propertyInfo.c = "success";
        }
    }
}

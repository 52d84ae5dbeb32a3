/*
 * call first checks that the method belongs to the service's list, then answer fills a Result
 * element from the request and the in-memory state; a Refused clears whatever answer had added and
 * leaves only errorMessage with success=false. call, payHosted, alerts, ticketLines, hostedAmount,
 * setAsset and setHostedPayments synchronize on the one instance, so GetHostedPaymentStatus and
 * WaitForTicketState can wait() on that monitor, releasing it to other callers, while settle's
 * notifyAll wakes them. createTicket leaves a hosted ticket unpaid until payHosted approves a card
 * and settles every other ticket at once. A ticket's kitchen state is not driven by a timer but
 * recomputed from the clock by advance whenever it is read, which is why WaitForTicketState
 * re-checks at least every 500 ms. Customers are found by linear scans over one list, by id,
 * token, loyalty id, e-mail or phone.
 */
package posserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in POS server (see PosServer): the seed data and what the server keeps while
 * it runs (customers with their passwords, tokens, loyalty cash and card profiles; tickets with
 * their state and receipts; hosted payments; gift card balances; alerts), and every web method of
 * the four services, answered from those and from the request.
 *
 * Card charges and sign-in are plain stand-ins: a card is "approved" when its number passes the
 * Luhn check, it has not expired and its security code has 3 or 4 digits; passwords are compared as
 * stored; tokens are random. No card network or identity provider is called.
 */
final class PosData {

    /** Normal refusals: answered as success=false with this errorMessage. */
    static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    static final class Customer {
        int id, loyaltyId;
        String email, password, firstName, lastName, phone, address1, address2, city, state, zipCode, note,
                dateOfBirth, pin, cardNumber;
        List<String> cardNumbers = new ArrayList<>();
        boolean allowTexts, allowEmail;
        float points;
        final List<Profile> profiles = new ArrayList<>();
        final Map<Integer, String> couponsUsed = new HashMap<>();
    }

    static final class Profile {
        String id, cardType, lastFour, expDate;
    }

    static final class Ticket {
        String number, tag, orderType, discountCode, taxExemptIdentifier, state = "NotSet";
        int storeId, couponId;
        float discountValue, amount, giftCardAmount, loyaltyAmount;
        long created, due;
        Customer customer;
        GiftCard giftCard;
        List<Xml> entries;
        Xml address;
        boolean paid, pointsAssigned;
    }

    static final class Payment {
        String number, status = "PENDING", result, authCode;
        Ticket ticket;
        float amount;
        Profile card;
        boolean profileSaved;
    }

    static final class GiftCard {
        String number, pin;
        float balance;
        boolean active;
    }

    static final String[] POSV2 = {"GetAppAssets", "GetMenu", "UpdateCustomer", "CreateCustomer", "GetAppStores",
            "GetAppCustomerReceipts", "GetReceiptForMobileApp", "GetAppImage", "GetAppCoupons", "CreateAppAlert"};
    static final String[] PAYMENTS = {"CreateHostedTicket", "CreatePaidTicket", "CreateProfilePaidTicket",
            "CustomerPaymentProfilesFetch", "CustomerProfileAuthenticate", "CustomerProfileCreate",
            "CustomerProfilePasswordReset", "CustomerProfileUpdate", "GetCustomerProfile", "GetGiftCardBalance",
            "GetProfileCustomerAppOrders", "PaymentProfileCreate", "GetHostedPaymentStatus", "GetCustomerProfileOrderCount"};
    static final String[] LOYALTY = {"JoinLoyalty", "UpdateCustomerLoyalty", "AssignAppReceiptPoints"};
    static final String[] TICKETS = {"GetTicketStatus", "WaitForTicketState", "AcceptsTickets"};

    private final Xml seed;
    private final float earnRate;
    private final int newSeconds, completedMinutes;
    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Customer> tokens = new HashMap<>();
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private final Map<String, GiftCard> giftCards = new HashMap<>();
    private final Map<Integer, Integer> nextTag = new HashMap<>();
    private final List<String[]> alerts = new ArrayList<>();
    private int nextCustomerId = 1, nextLoyaltyId, nextTicket = 1;
    private final SecureRandom random = new SecureRandom();
    /** Base URL of the running server, for the hosted payment page. */
    String baseUrl;

    PosData(Path seedFile) throws Exception {
        try (InputStream in = Files.newInputStream(seedFile)) {
            seed = Xml.parse(in);
        }
        earnRate = Float.parseFloat(seed.child("loyalty").attrs.get("earnRate"));
        nextLoyaltyId = Integer.parseInt(seed.child("loyalty").attrs.get("firstLoyaltyId"));
        Map<String, String> kitchen = seed.child("kitchen").attrs;
        newSeconds = Integer.parseInt(kitchen.get("newSeconds"));
        completedMinutes = Integer.parseInt(kitchen.get("completedMinutes"));
        for (Xml s : seed.list("stores"))
            nextTag.put(s.integer("storeIdentifier"), Integer.parseInt(kitchen.get("firstTag")));
        for (Xml g : seed.list("giftCards")) {
            GiftCard card = new GiftCard();
            card.number = g.attrs.get("number");
            card.pin = g.attrs.get("pin");
            card.balance = Float.parseFloat(g.attrs.get("balance"));
            card.active = Boolean.parseBoolean(g.attrs.get("active"));
            giftCards.put(card.number, card);
        }
        for (Xml c : seed.list("customers")) {
            Customer cu = newCustomer();
            Map<String, String> a = c.attrs;
            cu.email = a.get("email");
            cu.password = a.get("password");
            cu.firstName = a.get("firstName");
            cu.lastName = a.get("lastName");
            cu.phone = a.get("phoneNumber");
            cu.address1 = a.get("address1");
            cu.city = a.get("city");
            cu.state = a.get("state");
            cu.zipCode = a.get("zipCode");
            cu.loyaltyId = Integer.parseInt(a.getOrDefault("loyaltyId", "0"));
            cu.points = Float.parseFloat(a.getOrDefault("points", "0"));
            if (cu.loyaltyId > 0)
                cu.pin = String.format("%04d", random.nextInt(10000));
            nextLoyaltyId = Math.max(nextLoyaltyId, cu.loyaltyId + 1);
        }
    }

    /** Sets one value of the assets that GetAppAssets answers with, e.g. a test changing the chain's look. */
    synchronized void setAsset(String name, String value) {
        seed.child("assets").child(name).text = value;
    }

    synchronized void setHostedPayments(int storeIdentifier, boolean hostedPayments) {
        storeById(storeIdentifier).attrs.put("hostedPayments", Boolean.toString(hostedPayments));
    }

    /** The SOAP namespace of a service path (its file name), or null when there is no such service. */
    static String namespace(String service) {
        switch (service) {
            case "POSV2.asmx": return "http://soap-vendor.example";
            case "POSPayments.asmx": return "http://ticketing.example";
            case "POSLoyalty.asmx": return "http://loyalty-service.example";
            case "POSTicketsV2.asmx": return "http://service.example";
            default: return null;
        }
    }

    private static String[] methods(String service) {
        switch (service) {
            case "POSV2.asmx": return POSV2;
            case "POSPayments.asmx": return PAYMENTS;
            case "POSLoyalty.asmx": return LOYALTY;
            default: return TICKETS;
        }
    }

    /** Answers one web method: the returned element is the method's Result. Refusals become
     * success=false; anything else thrown becomes a SOAP fault. */
    synchronized Xml call(String service, String method, Xml p) throws Exception {
        if (!Arrays.asList(methods(service)).contains(method))
            throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: "
                    + namespace(service) + "/" + method + ".");
        Xml r = new Xml(method + "Result");
        try {
            answer(method, p, r);
            r.add("success", true);
        } catch (Refused e) {
            r.children.clear();
            r.add("errorMessage", e.getMessage()).add("success", false);
        }
        return r;
    }

    private void answer(String method, Xml p, Xml r) throws Exception {
        switch (method) {
            // POSV2
            case "GetAppAssets":
                checkApp(p);
                r.children.addAll(seed.child("assets").children);
                break;
            case "GetAppStores":
                checkApp(p);
                r.add("appStoreList", seed.list("stores"));
                break;
            case "GetAppImage": {
                checkApp(p);
                int id = p.integer("imageId");
                for (Xml i : seed.list("images"))
                    if (Integer.parseInt(i.attrs.get("id")) == id) {
                        r.add("image", i.text.trim());
                        return;
                    }
                throw new Refused("Image " + id + " not found");
            }
            case "GetMenu": {
                Xml store = store(p);
                int id = p.integer("menuId");
                for (Xml m : seed.list("menus"))
                    if (m.integer("menuId") == id && servesStore(m, store)) {
                        r.add("menu", m);
                        return;
                    }
                throw new Refused("Menu " + id + " not found for this store");
            }
            case "GetAppCoupons": {
                checkApp(p);
                Date when = p.text("currentTime") == null ? new Date() : parseDate(p.text("currentTime"));
                Customer c = byId(p.integer("customerId"));
                List<Xml> list = new ArrayList<>();
                for (Xml coupon : seed.list("coupons"))
                    if (couponValid(coupon, when) && (!coupon.flag("requireInvite") || c != null && c.loyaltyId > 0))
                        list.add(coupon);
                r.add("coupons", list);
                break;
            }
            case "CreateCustomer": {
                store(p);
                Customer c = find(p.text("emailAddress"), p.text("phoneNumber"));
                if (c == null) {
                    if (blank(p.text("emailAddress")) && blank(p.text("phoneNumber")))
                        throw new Refused("A phone number or email address is required");
                    c = newCustomer();
                }
                c.email = keep(c.email, p.text("emailAddress"));
                c.phone = keep(c.phone, p.text("phoneNumber"));
                c.firstName = keep(c.firstName, p.text("firstName"));
                c.lastName = keep(c.lastName, p.text("lastName"));
                c.address1 = keep(c.address1, p.text("address1"));
                c.address2 = keep(c.address2, p.text("address2"));
                c.city = keep(c.city, p.text("city"));
                c.state = keep(c.state, p.text("state"));
                c.zipCode = keep(c.zipCode, p.text("zipCode"));
                c.note = keep(c.note, p.text("note"));
                c.dateOfBirth = keep(c.dateOfBirth, p.text("dateOfBirth"));
                r.add("customerCreated", true).add("customerId", c.id);
                break;
            }
            case "UpdateCustomer": {
                store(p);
                Xml in = p.child("customer");
                Customer c = in == null || in.nil ? null : byId(in.integer("id"));
                if (c == null)
                    throw new Refused("Customer not found");
                c.firstName = set(c.firstName, in.text("firstName"));
                c.lastName = set(c.lastName, in.text("lastName"));
                c.address1 = set(c.address1, in.text("address1"));
                c.address2 = set(c.address2, in.text("address2"));
                c.city = set(c.city, in.text("city"));
                c.state = set(c.state, in.text("state"));
                c.zipCode = set(c.zipCode, in.text("zipCode"));
                c.note = set(c.note, in.text("note"));
                c.phone = set(c.phone, in.text("phoneNumber"));
                c.email = set(c.email, in.text("emailAddress"));
                c.dateOfBirth = set(c.dateOfBirth, in.text("dateOfBirth"));
                c.allowTexts = in.flag("allowTexts");
                c.allowEmail = in.flag("allowEmail");
                r.add("customerUpdated", true);
                break;
            }
            case "GetAppCustomerReceipts": {
                checkApp(p);
                Customer c = byId(p.integer("customerId"));
                if (c == null)
                    throw new Refused("Customer not found");
                List<String> numbers = new ArrayList<>();
                for (Ticket t : ticketsOf(c, p.integer("maxRecords"), false))
                    numbers.add(t.number);
                r.add("customerReceipts", Xml.texts("String", numbers));
                break;
            }
            case "GetReceiptForMobileApp": {
                checkApp(p);
                Ticket t = tickets.get(p.text("receiptNumber"));
                if (t == null || !t.paid)
                    throw new Refused("Receipt " + p.text("receiptNumber") + " not found");
                List<Xml> entries = new ArrayList<>();
                for (Xml e : t.entries) {
                    Xml x = new Xml("ReceiptEntryForMobileApp");
                    x.add("itemId", e.text("itemId")).add("itemName", itemName(e.integer("itemId")))
                            .add("quantity", e.text("quantity"));
                    for (String list : new String[] {"addedModifiers", "removedModifiers"}) {
                        List<Xml> mods = new ArrayList<>();
                        for (Xml m : e.list(list))
                            mods.add(new Xml("MobileEntryModifier").add("modifierId", m.text("modifierId"))
                                    .add("name", modifierName(m)).add("modifierCount", m.text("modifierCount")));
                        x.add(list, mods);
                    }
                    entries.add(x);
                }
                r.add("receiptEntries", entries).add("menuId", storeById(t.storeId).integer("defaultMenuId"))
                        .add("receiptNumber", t.number);
                break;
            }
            case "CreateAppAlert": {
                checkApp(p);
                if (blank(p.text("alertType")))
                    throw new Refused("An alert type is required");
                long expires = System.currentTimeMillis() + p.integer("expirationMinutes") * 60000L;
                alerts.add(new String[] {p.text("alertType"), p.text("alertData"), iso(new Date(expires))});
                r.add("alertCreated", true).add("alertId", alerts.size());
                break;
            }

            // POSPayments
            case "CustomerProfileCreate": {
                checkApp(p);
                String email = p.text("emailAddress");
                if (blank(email) || !email.contains("@"))
                    throw new Refused("A valid email address is required");
                if (blank(p.text("customerPassword")))
                    throw new Refused("A password is required");
                Customer c = find(email, null);
                if (c != null && c.password != null)
                    throw new Refused("An account already exists for " + email);
                if (c == null)
                    c = newCustomer();
                c.email = email;
                c.password = p.text("customerPassword");
                c.firstName = set(c.firstName, p.text("firstName"));
                c.lastName = set(c.lastName, p.text("lastName"));
                c.phone = set(c.phone, p.text("phoneNumber"));
                r.add("customerSaved", true).add("customerToken", token(c));
                break;
            }
            case "CustomerProfileAuthenticate": {
                checkApp(p);
                String email = p.text("emailAddress");
                Customer c = blank(email) ? find(null, p.text("phoneNumber")) : find(email, null);
                if (c == null || c.password == null || !c.password.equals(p.text("customerPassword")))
                    throw new Refused("Invalid email address or password");
                r.add("customerAuthenticated", true).add("customerToken", token(c)).add("firstName", c.firstName)
                        .add("lastName", c.lastName).add("phoneNumber", c.phone).add("customer", customerXml(c))
                        .add("acceptsTexts", c.allowTexts).add("acceptsEmail", c.allowEmail);
                break;
            }
            case "CustomerProfilePasswordReset": {
                checkApp(p);
                Customer c = find(p.text("emailAddress"), null);
                if (c == null || c.password == null)
                    throw new Refused("No account was found for " + p.text("emailAddress"));
                // Stands in for the e-mail that would carry the new password.
                c.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
                System.out.println("[pos stand-in] password reset for " + c.email + ": " + c.password);
                r.add("passwordReset", true);
                break;
            }
            case "CustomerProfileUpdate": {
                checkApp(p);
                Customer c = byToken(p.text("customerToken"));
                String email = p.text("emailAddress");
                if (!blank(email) && !email.equalsIgnoreCase(c.email)) {
                    if (find(email, null) != null)
                        throw new Refused("Another account already uses " + email);
                    c.email = email;
                }
                if (!blank(p.text("customerPassword")))
                    c.password = p.text("customerPassword");
                c.firstName = set(c.firstName, p.text("firstName"));
                c.lastName = set(c.lastName, p.text("lastName"));
                c.phone = set(c.phone, p.text("phoneNumber"));
                Xml in = p.child("customer");
                if (in != null && !in.nil) {
                    c.address1 = set(c.address1, in.text("address1"));
                    c.address2 = set(c.address2, in.text("address2"));
                    c.city = set(c.city, in.text("city"));
                    c.state = set(c.state, in.text("state"));
                    c.zipCode = set(c.zipCode, in.text("zipCode"));
                    c.dateOfBirth = set(c.dateOfBirth, in.text("dateOfBirth"));
                }
                r.add("customerSaved", true);
                break;
            }
            case "GetCustomerProfile": {
                checkApp(p);
                Customer c = byToken(p.text("customerToken"));
                r.add("firstName", c.firstName).add("lastName", c.lastName).add("phoneNumber", c.phone)
                        .add("customer", customerXml(c));
                break;
            }
            case "CustomerPaymentProfilesFetch": {
                store(p);
                Customer c = byToken(p.text("customerToken"));
                List<Xml> list = new ArrayList<>();
                for (Profile pr : c.profiles)
                    list.add(profileXml(pr));
                r.add("userPaymentProfiles", list);
                break;
            }
            case "PaymentProfileCreate": {
                store(p);
                Customer c = byToken(p.text("customerToken"));
                Profile pr = card(p.text("cardNumber"), p.integer("cardExpMonth"), p.integer("cardExpYear"), p.text("cardCVV2"));
                c.profiles.add(pr);
                r.add("profileSaved", true).add("profileIdentifier", pr.id).add("cardType", pr.cardType);
                break;
            }
            case "GetGiftCardBalance": {
                store(p);
                GiftCard g = giftCards.get(p.text("giftCardIdentifier"));
                r.add("currentBalance", g == null ? 0f : g.balance).add("PIN", g == null ? null : g.pin)
                        .add("active", g != null && g.active).add("exists", g != null);
                break;
            }
            case "CreatePaidTicket":
            case "CreateProfilePaidTicket":
            case "CreateHostedTicket":
                createTicket(method, p, r);
                break;
            case "GetHostedPaymentStatus": {
                store(p);
                Payment pay = payments.get(p.text("paymentNumber"));
                if (pay == null)
                    throw new Refused("Payment " + p.text("paymentNumber") + " not found");
                long end = System.currentTimeMillis() + Math.min(p.integer("waitSeconds"), 300) * 1000L;
                while (pay.status.equals("PENDING") && System.currentTimeMillis() < end)
                    wait(Math.max(1, end - System.currentTimeMillis()));
                Customer c = blank(p.text("customerToken")) ? null : tokens.get(p.text("customerToken"));
                if (p.flag("createProfile") && c != null && "APPROVED".equals(pay.result) && !pay.profileSaved) {
                    c.profiles.add(pay.card);
                    pay.profileSaved = true;
                }
                r.add("paymentStatus", pay.status).add("paymentResult", pay.result).add("authCode", pay.authCode)
                        .add("refunded", false).add("paymentAmount", pay.amount);
                break;
            }
            case "GetProfileCustomerAppOrders": {
                checkApp(p);
                Customer c = byToken(p.text("customerToken"));
                List<Xml> list = new ArrayList<>();
                for (Ticket t : ticketsOf(c, p.integer("maxRecords"), p.flag("openOnly")))
                    list.add(receiptXml(t));
                r.add("customerReceipts", list);
                break;
            }
            case "GetCustomerProfileOrderCount": {
                checkApp(p);
                Customer c = byToken(p.text("customerToken"));
                List<Ticket> all = ticketsOf(c, 0, false);
                r.add("openOrders", !ticketsOf(c, 0, true).isEmpty())
                        .add("lastOrderNumber", all.isEmpty() ? null : all.get(0).number);
                break;
            }

            // POSLoyalty
            case "JoinLoyalty": {
                store(p);
                Xml in = p.child("loyaltyCustomer");
                if (in == null || in.nil)
                    throw new Refused("Customer details are required");
                Customer c = find(in.text("emailAddress"), in.text("phoneNumber"));
                if (c == null) {
                    if (blank(in.text("emailAddress")) && blank(in.text("phoneNumber")))
                        throw new Refused("A phone number or email address is required");
                    c = newCustomer();
                }
                updateFromProfile(c, in);
                if (c.loyaltyId == 0) {
                    c.loyaltyId = nextLoyaltyId++;
                    c.pin = String.format("%04d", random.nextInt(10000));
                }
                List<Xml> coupons = new ArrayList<>();
                for (Xml coupon : seed.list("coupons"))
                    if (Boolean.parseBoolean(coupon.attrs.get("loyalty")))
                        coupons.add(loyaltyCoupon(coupon, c));
                r.add("loyaltyId", c.loyaltyId).add("currentLoyaltyPoints", c.points).add("customerId", c.id)
                        .add("loyaltyCustomer", profileOf(c)).add("PIN", c.pin).add("couponList", coupons);
                break;
            }
            case "UpdateCustomerLoyalty": {
                store(p);
                Customer c = byLoyaltyId(p.integer("loyaltyId"));
                Xml in = p.child("loyaltyCustomer");
                if (in != null && !in.nil)
                    updateFromProfile(c, in);
                r.add("loyaltyCustomerUpdated", true);
                break;
            }
            case "AssignAppReceiptPoints": {
                checkApp(p);
                Customer c = byLoyaltyId(p.integer("loyaltyId"));
                Ticket t = tickets.get(p.text("receiptNumber"));
                if (t == null || !t.paid)
                    throw new Refused("Receipt " + p.text("receiptNumber") + " not found");
                if (t.pointsAssigned)
                    throw new Refused("Points have already been assigned for this receipt");
                c.points = cents(c.points + t.amount * earnRate);
                t.pointsAssigned = true;
                r.add("pointsAssigned", true);
                break;
            }

            // POSTicketsV2
            case "AcceptsTickets": {
                Xml store = store(p);
                checkApp(p);
                r.add("leadTimeMinutes", store.integer("leadTimeMinutes"));
                String closed = !store.flag("enableOrdering") || !store.flag("onlineOrderingEnabled")
                        ? "Online ordering is turned off at this store"
                        : closedMessage(store, blank(p.text("serviceDate")) ? new Date() : parseDate(p.text("serviceDate")));
                if (closed != null) {
                    r.add("errorMessage", closed).add("acceptsTickets", false);
                    break;
                }
                r.add("acceptsTickets", true).add("acceptsPayments", true)
                        .add("requirePayment", Boolean.parseBoolean(store.attrs.get("requirePayment")))
                        .add("hostedPayments", Boolean.parseBoolean(store.attrs.get("hostedPayments")));
                break;
            }
            case "GetTicketStatus": {
                Ticket t = ticketOf(store(p), p.text("ticketNumber"));
                String state = advance(t);
                r.add("ticketStatus", t.paid ? state : "Awaiting payment").add("ticketState", Xml.texts("String", stateList(t)));
                break;
            }
            case "WaitForTicketState": {
                Ticket t = ticketOf(store(p), p.text("ticketNumber"));
                String wanted = p.text("stateStr");
                long end = System.currentTimeMillis() + Math.min(p.integer("timeoutInSeconds"), 300) * 1000L;
                while (!advance(t).equalsIgnoreCase(wanted) && System.currentTimeMillis() < end)
                    wait(Math.max(1, Math.min(500, end - System.currentTimeMillis())));
                r.add("stateMatched", advance(t).equalsIgnoreCase(wanted)).add("ticketState", Xml.texts("String", stateList(t)))
                        .add("ticketNumber", t.number);
                break;
            }
            default:
                throw new IllegalStateException(method);
        }
    }

    // ---- tickets and payments

    private void createTicket(String method, Xml p, Xml r) throws Exception {
        Xml store = store(p);
        int storeId = store.integer("storeIdentifier");
        List<Xml> entries = p.list("ticketEntries");
        if (entries.isEmpty())
            throw new Refused("The ticket has no items");
        for (Xml e : entries)
            if (itemName(e.integer("itemId")) == null || !onMenuOf(store, e.integer("itemId")))
                throw new Refused("Item " + e.integer("itemId") + " is not on this store's menu");
        String number = blank(p.text("ticketNumber")) ? "T" + nextTicket++ : p.text("ticketNumber");
        if (tickets.containsKey(number))
            throw new Refused("Ticket " + number + " already exists");
        long now = System.currentTimeMillis();
        Date service = p.text("serviceDate") == null ? null : parseDate(p.text("serviceDate"));
        String closed = closedMessage(store, service == null ? new Date(now) : service);
        if (closed != null)
            throw new Refused(closed);

        Customer c = !blank(p.text("customerToken")) ? byToken(p.text("customerToken")) : byId(p.integer("customerId"));
        float redeem = p.number("loyaltyRedemptionAmount");
        if (redeem > 0 && (c == null || c.points + 0.005f < redeem))
            throw new Refused("Not enough loyalty cash for this redemption");
        GiftCard gift = null;
        Xml gc = p.child("gcPayment");
        if (gc != null && !gc.nil && !blank(gc.text("cardNumber"))) {
            gift = giftCards.get(gc.text("cardNumber"));
            if (gift == null || !gift.active)
                throw new Refused("Gift card not found or not active");
            if (store.flag("requireGiftCardPin") && !gift.pin.equals(gc.text("pin")))
                throw new Refused("Incorrect gift card PIN");
            if (gc.number("paymentAmount") > gift.balance + 0.005f)
                throw new Refused("The gift card balance is too low");
        }
        float amount = p.number("paymentAmount");
        String tip = p.text("tipAmount");
        float tipAmount = blank(tip) ? 0f : Float.parseFloat(tip.trim());
        Profile card = null;
        if (method.equals("CreatePaidTicket")) {
            // a card is checked only when the ticket charges one: a gift card or loyalty cash may pay it all
            if (!blank(p.text("cardNumber")) || amount > 0)
                card(p.text("cardNumber"), p.integer("cardExpMonth"), p.integer("cardExpYear"), p.text("cardCVV2"));
        } else if (method.equals("CreateProfilePaidTicket")) {
            for (Profile pr : byToken(p.text("customerToken")).profiles)
                if (pr.id.equals(p.text("profileIdentifier")))
                    card = pr;
            if (card == null)
                throw new Refused("Payment profile not found");
            String cvv = p.text("cardCVV2");
            if (!blank(cvv) && !cvv.matches("\\d{3,4}"))
                throw new Refused("Card declined: invalid security code");
        }

        Ticket t = new Ticket();
        t.number = number;
        t.storeId = storeId;
        int tag = nextTag.get(storeId);
        nextTag.put(storeId, tag + 1);
        t.tag = Integer.toString(tag);
        t.orderType = p.text("orderType");
        t.discountCode = p.text("discountCode");
        t.discountValue = p.number("discountValue");
        t.couponId = p.integer("couponId");
        t.taxExemptIdentifier = p.text("taxExemptIdentifier");
        t.entries = entries;
        Xml address = p.child("address");
        t.address = address == null || address.nil ? null : address;
        t.customer = c;
        t.amount = amount;
        t.giftCard = gift;
        t.giftCardAmount = gift == null ? 0f : gc.number("paymentAmount");
        t.loyaltyAmount = redeem;
        t.created = now;
        t.due = service != null ? service.getTime() : now + store.integer("leadTimeMinutes") * 60000L;
        tickets.put(number, t);

        r.add("inventoryFailures", new ArrayList<Xml>());
        if (method.equals("CreateHostedTicket")) {
            Payment pay = new Payment();
            pay.number = UUID.randomUUID().toString();
            pay.ticket = t;
            pay.amount = cents(amount + tipAmount);
            payments.put(pay.number, pay);
            r.add("hostedTicketCreated", true).add("hostedPaymentUrl", baseUrl + "HostedPayment?paymentNumber=" + pay.number)
                    .add("paymentNumber", pay.number);
        } else {
            settle(t);
            r.add("paidTicketCreated", true);
        }
        r.add("currentLoyaltyPoints", c == null ? 0f : c.points).add("newTicketNumber", t.number).add("newTag", t.tag);
    }

    /** The ticket is paid: it goes to the kitchen, spends the gift card and loyalty cash, and earns points for a
     * loyalty member (another customer's ticket, a checked-in guest's, keeps them for a scan of its receipt). */
    private void settle(Ticket t) {
        t.paid = true;
        t.state = "New";
        if (t.giftCard != null)
            t.giftCard.balance = cents(t.giftCard.balance - t.giftCardAmount);
        if (t.customer != null) {
            t.pointsAssigned = t.customer.loyaltyId > 0;
            t.customer.points = cents(t.customer.points - t.loyaltyAmount + (t.pointsAssigned ? t.amount * earnRate : 0f));
            if (t.couponId > 0)
                t.customer.couponsUsed.put(t.couponId, iso(new Date(t.created)));
        }
        notifyAll();
    }

    /** The hosted payment page's form: charges the card, or returns why it was declined. */
    /** The alerts that CreateAppAlert left: type, data and expiry time each. */
    synchronized List<String[]> alerts() {
        return new ArrayList<>(alerts);
    }

    synchronized String payHosted(String paymentNumber, String cardNumber, int month, int year, String cvv) {
        Payment pay = payments.get(paymentNumber);
        if (pay == null)
            return "Unknown payment";
        if (!pay.status.equals("PENDING"))
            return "This payment has already been made";
        try {
            pay.card = card(cardNumber, month, year, cvv);
        } catch (Refused e) {
            return e.getMessage();
        }
        pay.status = "PROCESSED";
        pay.result = "APPROVED";
        pay.authCode = String.format("%06d", random.nextInt(1000000));
        settle(pay.ticket);
        return null;
    }

    synchronized List<String> ticketLines() {
        List<String> out = new ArrayList<>();
        for (Ticket t : tickets.values()) {
            List<String> items = new ArrayList<>();
            for (Xml e : t.entries)
                items.add(e.text("itemId"));
            out.add(String.format("%s %s %s %s %.2f", t.number, t.tag, t.orderType, String.join(",", items), t.amount));
        }
        return out;
    }

    synchronized Float hostedAmount(String paymentNumber) {
        Payment pay = payments.get(paymentNumber);
        return pay == null ? null : pay.amount;
    }

    /** The card stand-in: approves a card whose number passes the Luhn check, that has not expired
     * and whose security code (when given) has 3 or 4 digits; returns it as a saved-card profile. */
    private Profile card(String number, int month, int year, String cvv) throws Refused {
        String n = number == null ? "" : number.replaceAll("[ -]", "");
        int sum = 0;
        for (int i = 0; i < n.length() && Character.isDigit(n.charAt(i)); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        if (!n.matches("\\d{13,19}") || sum % 10 != 0)
            throw new Refused("Card declined: invalid card number");
        if (month < 1 || month > 12 || YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now()))
            throw new Refused("Card declined: the card has expired");
        if (!blank(cvv) && !cvv.matches("\\d{3,4}"))
            throw new Refused("Card declined: invalid security code");
        Profile pr = new Profile();
        pr.id = "PP" + Long.toString(Math.abs(random.nextLong()), 36);
        pr.cardType = n.startsWith("4") ? "Visa" : n.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : n.matches("3[47].*") ? "American Express" : n.startsWith("6") ? "Discover" : "Card";
        pr.lastFour = n.substring(n.length() - 4);
        pr.expDate = String.format("%02d/%02d", month, year % 100);
        return pr;
    }

    /** Moves the ticket along the kitchen's clock: New, Preparing (lead time before it is due),
     * Ready (when due), Completed (some minutes later). The state is kept on the ticket. */
    private String advance(Ticket t) {
        if (!t.paid)
            return t.state;
        long now = System.currentTimeMillis();
        long lead = storeById(t.storeId).integer("leadTimeMinutes") * 60000L;
        long start = Math.max(t.created + newSeconds * 1000L, t.due - lead);
        t.state = now < start ? "New" : now < t.due ? "Preparing" : now < t.due + completedMinutes * 60000L ? "Ready" : "Completed";
        return t.state;
    }

    private List<String> stateList(Ticket t) {
        List<String> s = new ArrayList<>();
        s.add("ticketState:" + advance(t));
        s.add("completionTime:" + iso(new Date(t.due)));
        if (t.orderType != null)
            s.add("orderType:" + t.orderType);
        s.add("tag:" + t.tag);
        return s;
    }

    private Ticket ticketOf(Xml store, String number) throws Refused {
        Ticket t = tickets.get(number);
        if (t == null || t.storeId != store.integer("storeIdentifier"))
            throw new Refused("Ticket " + number + " not found");
        return t;
    }

    /** The customer's paid tickets, newest first; maxRecords <= 0 means all. */
    private List<Ticket> ticketsOf(Customer c, int maxRecords, boolean openOnly) {
        List<Ticket> out = new ArrayList<>();
        for (Ticket t : tickets.values())
            if (t.customer == c && t.paid && (!openOnly || !advance(t).equals("Completed")))
                out.add(0, t);
        return maxRecords > 0 && out.size() > maxRecords ? out.subList(0, maxRecords) : out;
    }

    private Xml receiptXml(Ticket t) {
        Xml r = new Xml("CustomerReceipt");
        r.add("receiptNumber", t.number).add("couponId", t.couponId).add("couponName", couponName(t.couponId))
                .add("discountCode", t.discountCode).add("discountValue", t.discountValue).add("tag", t.tag)
                .add("date", iso(new Date(t.created))).add("taxExemptIdentifier", t.taxExemptIdentifier).add("refunded", false);
        List<Xml> entries = new ArrayList<>();
        for (Xml e : t.entries) {
            Xml x = new Xml("CustomerReceiptEntry");
            x.add("itemId", e.text("itemId")).add("itemName", itemName(e.integer("itemId"))).add("quantity", e.text("quantity"))
                    .add("itemCount", e.text("itemCount")).add("price", e.text("price")).add("taxRate", e.text("taxRate"))
                    .add("couponId", e.text("couponId")).add("couponName", couponName(e.integer("couponId")))
                    .add("discountCode", e.text("discountCode")).add("discountValue", e.text("discountValue"));
            for (String list : new String[] {"addedModifiers", "removedModifiers"}) {
                List<Xml> mods = new ArrayList<>();
                for (Xml m : e.list(list))
                    mods.add(new Xml("ReceiptEntryModifier").add("modifierId", m.text("modifierId"))
                            .add("modifierName", modifierName(m)).add("couponId", m.text("couponId"))
                            .add("couponName", couponName(m.integer("couponId"))).add("discountCode", m.text("discountCode"))
                            .add("discountValue", m.text("discountValue")).add("price", m.text("price"))
                            .add("name", m.text("name")).add("modifierRefunded", false).add("modifierCount", m.text("modifierCount")));
                x.add(list, mods);
            }
            entries.add(x.add("entryRefunded", false));
        }
        r.add("receiptEntries", entries).add("openTicket", !advance(t).equals("Completed"))
                .add("ticketState", Xml.texts("String", stateList(t))).add("storeIdentifier", t.storeId);
        List<Xml> discounts = new ArrayList<>();
        if (!blank(t.discountCode) && !t.discountCode.equals("DiscountNone"))
            discounts.add(new Xml("ReceiptDiscount").add("order", 1).add("couponId", t.couponId).add("discountCode", t.discountCode)
                    .add("discountValue", t.discountValue).add("couponName", couponName(t.couponId)));
        return r.add("discounts", discounts).add("address", t.address);
    }

    // ---- customers

    private Customer newCustomer() {
        Customer c = new Customer();
        c.id = nextCustomerId++;
        customers.add(c);
        return c;
    }

    private String token(Customer c) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, c);
        return t;
    }

    private Customer byToken(String token) throws Refused {
        Customer c = token == null ? null : tokens.get(token);
        if (c == null)
            throw new Refused("Invalid customer token");
        return c;
    }

    private Customer byId(int id) {
        for (Customer c : customers)
            if (c.id == id)
                return c;
        return null;
    }

    private Customer byLoyaltyId(int id) throws Refused {
        for (Customer c : customers)
            if (id > 0 && c.loyaltyId == id)
                return c;
        throw new Refused("Loyalty member " + id + " not found");
    }

    /** By e-mail address (any case) or else by phone number (digits only). */
    private Customer find(String email, String phone) {
        for (Customer c : customers)
            if (!blank(email) && email.trim().equalsIgnoreCase(c.email))
                return c;
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        for (Customer c : customers)
            if (!digits.isEmpty() && c.phone != null && digits.equals(c.phone.replaceAll("\\D", "")))
                return c;
        return null;
    }

    private void updateFromProfile(Customer c, Xml in) {
        c.firstName = set(c.firstName, in.text("firstName"));
        c.lastName = set(c.lastName, in.text("lastName"));
        c.address1 = set(c.address1, in.text("address1"));
        c.address2 = set(c.address2, in.text("address2"));
        c.city = set(c.city, in.text("city"));
        c.state = set(c.state, in.text("state"));
        c.zipCode = set(c.zipCode, in.text("zipCode"));
        c.note = set(c.note, in.text("note"));
        c.phone = set(c.phone, in.text("phoneNumber"));
        c.email = set(c.email, in.text("emailAddress"));
        c.cardNumber = set(c.cardNumber, in.text("cardNumber"));
        c.dateOfBirth = set(c.dateOfBirth, in.text("dateOfBirth"));
        if (in.child("cardNumbers") != null && !in.child("cardNumbers").nil) {
            c.cardNumbers = new ArrayList<>();
            for (Xml n : in.list("cardNumbers"))
                c.cardNumbers.add(n.text);
        }
        c.allowTexts = in.flag("allowTexts");
        c.allowEmail = in.flag("allowEmail");
    }

    private Xml customerXml(Customer c) {
        return new Xml("customer").add("customerId", c.id).add("address1", c.address1).add("address2", c.address2)
                .add("city", c.city).add("state", c.state).add("zipCode", c.zipCode).add("dateOfBirth", c.dateOfBirth)
                .add("loyaltyId", c.loyaltyId).add("currentLoyaltyPoints", c.points);
    }

    private Xml profileOf(Customer c) {
        return new Xml("loyaltyCustomer").add("firstName", c.firstName).add("lastName", c.lastName)
                .add("address1", c.address1).add("address2", c.address2).add("city", c.city).add("state", c.state)
                .add("zipCode", c.zipCode).add("note", c.note).add("phoneNumber", c.phone).add("emailAddress", c.email)
                .add("cardNumber", c.cardNumber).add("cardNumbers", Xml.texts("String", c.cardNumbers))
                .add("dateOfBirth", c.dateOfBirth).add("allowTexts", c.allowTexts).add("allowEmail", c.allowEmail);
    }

    private static Xml profileXml(Profile pr) {
        return new Xml("PaymentProfile").add("profileIdentifier", pr.id).add("cardType", pr.cardType)
                .add("cardLastFour", pr.lastFour).add("cardExpDate", pr.expDate);
    }

    // ---- stores, menus, coupons

    /** The store named by companyGuid, storeId and storePassword. */
    private Xml store(Xml p) throws Refused {
        String id = p.text("storeId");
        Xml store = null;
        for (Xml s : seed.list("stores"))
            if (s.text("storeIdentifier").equals(id == null ? "" : id.trim()) && s.text("storeGuid").equals(p.text("companyGuid")))
                store = s;
        if (store == null)
            throw new Refused("Unknown store");
        if (!store.text("storePassword").equals(p.text("storePassword")))
            throw new Refused("Invalid store password");
        return store;
    }

    private Xml storeById(int id) {
        for (Xml s : seed.list("stores"))
            if (s.integer("storeIdentifier") == id)
                return s;
        return null;
    }

    private static boolean servesStore(Xml menu, Xml store) {
        return Arrays.asList(menu.attrs.get("stores").split(" ")).contains(store.text("storeIdentifier"));
    }

    private boolean onMenuOf(Xml store, int itemId) {
        for (Xml m : seed.list("menus"))
            if (servesStore(m, store))
                for (Xml s : m.list("sections"))
                    for (Xml i : s.list("items"))
                        if (i.integer("menuItemId") == itemId)
                            return true;
        return false;
    }

    private String itemName(int itemId) {
        for (Xml m : seed.list("menus"))
            for (Xml s : m.list("sections"))
                for (Xml i : s.list("items"))
                    if (i.integer("menuItemId") == itemId)
                        return i.text("title");
        return null;
    }

    /** The menu's name for the modifier, or the name the app sent. */
    private String modifierName(Xml m) {
        for (Xml menu : seed.list("menus"))
            for (Xml s : menu.list("sections"))
                for (Xml g : s.list("modifierGroups"))
                    for (Xml mod : g.list("modifiers"))
                        if (m.text("modifierId") != null && mod.text("modifierId").equals(m.text("modifierId").trim()))
                            return mod.text("name");
        return m.text("name");
    }

    private String couponName(int couponId) {
        for (Xml c : seed.list("coupons"))
            if (couponId > 0 && c.integer("couponId") == couponId)
                return c.text("name");
        return null;
    }

    /** Within its dates (whole days, as the app counts them) and on one of its week days. */
    private static boolean couponValid(Xml coupon, Date when) throws ParseException {
        String day = new SimpleDateFormat("yyyyMMdd").format(when);
        if (coupon.text("startDate") != null && day.compareTo(new SimpleDateFormat("yyyyMMdd").format(parseDate(coupon.text("startDate")))) < 0)
            return false;
        if (coupon.text("endDate") != null && day.compareTo(new SimpleDateFormat("yyyyMMdd").format(parseDate(coupon.text("endDate")))) > 0)
            return false;
        Calendar cal = Calendar.getInstance();
        cal.setTime(when);
        List<Xml> days = coupon.list("weekDays");
        for (Xml d : days)
            if (d.text.equals(Integer.toString(cal.get(Calendar.DAY_OF_WEEK))))
                return true;
        return days.isEmpty();
    }

    private Xml loyaltyCoupon(Xml coupon, Customer c) throws ParseException {
        Xml x = new Xml("LoyaltyCoupon");
        for (String f : new String[] {"couponId", "name", "startDate", "endDate", "items", "discountCode", "discountValue",
                "weekDays", "menuId", "couponCode"})
            x.add(f, coupon.child(f));
        return x.add("valid", couponValid(coupon, new Date())).add("lastUsed", c.couponsUsed.get(coupon.integer("couponId")));
    }

    /** Null when the store takes orders at that time, else why not (the app looks for "Store is closed"). */
    private static String closedMessage(Xml store, Date when) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(when);
        String dayName = new SimpleDateFormat("EEEE").format(when);
        List<Xml> hours = store.list("orderingHours").isEmpty() ? store.list("hours") : store.list("orderingHours");
        for (Xml h : hours) {
            if (h.integer("dayOfWeek") != cal.get(Calendar.DAY_OF_WEEK))
                continue;
            if (h.flag("closed"))
                break;
            int minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            if (minute >= minutes(h.text("startTime")) && minute < minutes(h.text("endTime")))
                return null;
            return "Store is closed at that time. " + dayName + " hours are " + h.text("startTime") + " to " + h.text("endTime") + ".";
        }
        return "Store is closed on " + dayName + ".";
    }

    private static int minutes(String hm) {
        String[] parts = hm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---- the app password and small helpers

    /** The app password the app sends on the given day: hex SHA-256 of the seed's key format. */
    String appKey(Date day) {
        String data = String.format(seed.child("app").attrs.get("keyFormat"), new SimpleDateFormat("D").format(day));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Today's key, or yesterday's or tomorrow's (a day may change between the app and the server). */
    private void checkApp(Xml p) throws Refused {
        String key = p.text("appPassword");
        for (int d = -1; d <= 1; d++)
            if (appKey(new Date(System.currentTimeMillis() + d * 86400000L)).equals(key))
                return;
        throw new Refused("Invalid app password");
    }

    static Date parseDate(String s) throws ParseException {
        for (String f : new String[] {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.S", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(s.trim());
            } catch (ParseException e) {
                // next form
            }
        }
        throw new ParseException("String '" + s + "' was not recognized as a valid DateTime.", 0);
    }

    private static String iso(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(d);
    }

    private static float cents(float v) {
        return Math.round(v * 100f) / 100f;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A field the request sets when it carries a value. */
    private static String set(String old, String sent) {
        return sent == null ? old : sent;
    }

    /** A field the request fills only when it is still empty. */
    private static String keep(String old, String sent) {
        return blank(old) ? sent : old;
    }
}

package payment;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the payment provider's SDK, which cannot be had here. It takes no money and
 * answers every order as unpaid; only a test's own call to markPaid marks an order as paid.
 */
public class PaymentProvider {
    private static final Set<String> paidOrders = new HashSet<String>();

    /** Asks the provider to pay the order; true only when the order is paid. */
    public static synchronized boolean pay(String orderNo) {
        return paidOrders.contains(orderNo);
    }

    /** For tests only: the user has paid this order. */
    public static synchronized void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }
}

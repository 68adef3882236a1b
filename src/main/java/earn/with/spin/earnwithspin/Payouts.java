/*
 * Holds the date and account number of one payout; the empty constructor lets a mapper create it
 * before setting its fields.
 */
package earn.with.spin.earnwithspin;

// One Users/{uid}/Redeem record, as Reward writes it
public class Payouts {

    private String Date, Number;

    public Payouts() {
    }

    public String getDate() {
        return Date;
    }

    public String getNumber() {
        return Number;
    }
}

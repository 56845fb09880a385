/**
 * The user's subscription record (type 61, AppController.subscriptionModel): the account record
 * with the tier of the subscription.
 */
public class Subscription extends PutRequestData {
	/** Tier of the subscription; 7 allows downloads without asking. The record as stored carries none, so it is 0 unless set. */
	public byte tier;
}

/*
 * Mutable carrier whose token starts null and is filled by QueryRequest.query before
 * Purchase.order reads it.
 */
package mm.purchasesdk.data;

/** What the query tasks hand on to each other: the session token of the billing server. */
public class QueryResponse
{
	public String token;
}

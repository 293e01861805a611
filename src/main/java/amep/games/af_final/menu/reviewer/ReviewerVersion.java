/*
 * Each new instance gets a random versionNumber and the current time in seconds.
 */
package amep.games.af_final.menu.reviewer;

public class ReviewerVersion 
{
	public int versionNumber;
	public Long timestamp;
	
	public ReviewerVersion() 
	{
		// Math.random() lies in [0, 1), so after truncation the value is 0 to 499.
		versionNumber = (int)(Math.random()*500);
		timestamp = System.currentTimeMillis()/1000 ;
	}
}

/*
 * Static helpers for copying files and bundled assets, hashing strings to hex digests, reading
 * device identifiers and the last known network location, reading values from DOM documents,
 * splitting strings, shifting timestamps, and validating usernames and emails against
 * Constants.NON_VALID_CHARACTERS. Many methods catch their exceptions and return null, an empty
 * string or nothing, so callers must check results. getAndroidId reads and stores an id in
 * UserProfile, and checkUsername and checkEmail share the private checkValidChar.
 */
package amep.games.af_final.util;

import amep.games.af_final.Constants;
import amep.games.af_final.R;
import amep.games.af_final.UserProfile;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils {
	
	public static String APP = "AF_MEMORY";
	
	/**
	 * If the file cannot be opened, prints the stack trace and returns null. The caller owns a
	 * non-null stream and must close it.
	 */
	public static FileInputStream getStreamFromFile(String filepath){
		FileInputStream in = null;
		try {
			in = new FileInputStream(filepath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return in;
	}
	
	/**
	 * Creates the hidden directory under external storage if it is absent (mkdirs just returns
	 * false when it already exists). Returns its absolute path with a trailing separator, so a
	 * file name can be appended directly.
	 */
	public static String getDirectorySdPath(Context c){
	    StringBuilder builder = new StringBuilder();
	    builder.setLength(0);
	    builder.append(Environment.getExternalStorageDirectory())
	    .append(File.separator)
	    .append(".games.angryfrogs");

	    File directory = new File(builder.toString());
	    directory.mkdirs();

	    builder.setLength(0);
	    builder.append(directory.getAbsolutePath())
	           .append(File.separator);

	    return builder.toString();
	} 
	
	/**
	 * Appends the assets 0.db, 1.db and so on into DBFile in index order, stopping at the first
	 * missing index or after 9.db. With assets 0.db, 1.db and 3.db, only the first two are copied.
	 * Failures are only printed.
	 */
	public static void CopyDatabase(Context Ctxt,File DBFile)
	{
		try
		{
			AssetManager am = Ctxt.getAssets();
			OutputStream os = new FileOutputStream (DBFile);
			DBFile.createNewFile();
			byte[] b = new byte[1024];
			String[] Files = am.list ("");
			// Arrays.binarySearch gives reliable results only on a sorted array, so the listing is
			// sorted first.
			Arrays.sort(Files);
			for (int i = 0; i < 10; i++)
			{
				String fn = String.format("%d.db", i);
				if (Arrays.binarySearch (Files, fn) < 0) break;
				InputStream is = am.open (fn);
				int r;
				while ((r = is.read(b)) != -1) os.write(b, 0, r);
				is.close();
			}
			os.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the passed stream as well as its own output, so the caller hands over ownership of
	 * in. An existing destFile is overwritten, and errors are only printed.
	 */
	public static void copyReplaceFile(InputStream in, File destFile) {
	     try {

	        OutputStream out = new FileOutputStream(destFile);

	        byte[] buf = new byte[1024];
	        int len;

	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }

	        in.close();
	        out.close();
	        System.out.println("File copied.");
	    }
	    catch(Exception e) {
	        System.out.println(e.getMessage());
	    }
	}
	
	/**
	 * Opens both streams itself and overwrites destFile. The two String overloads below just build
	 * File objects and delegate here.
	 */
	public static void copyReplaceFile(File srcFile, File destFile) {
	     try {
	             
	        InputStream in = new FileInputStream(srcFile);
	        OutputStream out = new FileOutputStream(destFile);

	        byte[] buf = new byte[1024];
	        int len;

	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }

	        in.close();
	        out.close();
	        System.out.println("File copied.");
	    }
	    catch(Exception e) {
	        System.out.println(e.getMessage());
	    }
	}
	
	public static void copyReplaceFile(File srcFile, String dtFile){
		try {

			File destFile = new File(dtFile);
			copyReplaceFile(srcFile, destFile);
		}
		catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	public static void copyReplaceFile(String srFile, String dtFile) {
    try {
            
       File srcFile = new File(srFile);
       File destFile = new File(dtFile);
       copyReplaceFile(srcFile, destFile);
   }
   catch(Exception e) {
       System.out.println(e.getMessage());
   }
}
	
	 /**
	  * Bytes are turned into megabytes by dividing by 1048576 (2^20). The native figures are
	  * divided as doubles, but the Runtime figures are divided as longs first, so they print as
	  * whole megabytes such as 3.00.
	  */
	 public static void logHeap(Class clazz, String msg) {
	      Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
	      Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
	      Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
	      
	      DecimalFormat df = new DecimalFormat();
	      df.setMaximumFractionDigits(2);
	      df.setMinimumFractionDigits(2);
	      
	      Log.d(APP, msg + " - " + "debug. =================================");
	      Log.d(APP, msg + " - " + "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free) in [" + clazz.getName().replaceAll("com.myapp.android.", "") + "]");
	      Log.d(APP, msg + " - " + "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
	      System.gc();
	      System.gc();
	 }
	 
	 /**
	  * Returns the MD5 digest as 32 lowercase hex digits, or an empty string if MD5 is
	  * unavailable.
	  */
	 public static String getToken(String toEnc) {
		 String res = "";
		 MessageDigest mdEnc;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		
			mdEnc.update(toEnc.getBytes(), 0, toEnc.length());
			res = new BigInteger(1, mdEnc.digest()).toString(16); // hex digest
			// BigInteger drops leading zero digits, so without this padding a digest whose first
			// byte is 0x0f would print as 31 characters.
			while(res.length() < 32){
			    res = "0" + res;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		 return res;
	 }
	 
	    /**
	     * Registers a listener that ignores updates, reads the network provider's last known fix,
	     * then unregisters. The fix may be stale or absent; when absent the result is null,
	     * otherwise {latitude, longitude}. requestLocationUpdates needs a Looper on the calling
	     * thread and location permission.
	     */
	    public static double[] getCurrentLocation(Context c){
	    	LocationManager locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);

	    	LocationListener locationListener = new LocationListener() {
	    	    public void onLocationChanged(Location location) {

	    	    }

	    	    public void onStatusChanged(String provider, int status, Bundle extras) {}

	    	    public void onProviderEnabled(String provider) {}

	    	    public void onProviderDisabled(String provider) {}
	    	};

	    	// Register the listener with the Location Manager to receive location updates
	    	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

	    	Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    	
	    	locationManager.removeUpdates(locationListener);
	    	
	    	if(l == null)
	    		return null;
	    	else{
		    	double lat = l.getLatitude();
		    	double lng = l.getLongitude();
		    	return new double [] {lat,lng};
	    	}
	    }
	    
	    /**
	     * Same register, read and unregister sequence as getCurrentLocation, but returns the
	     * Location itself, which may be null.
	     */
	    public static Location getLastLocation(Context c){
	    	LocationManager locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);

	    	LocationListener locationListener = new LocationListener() {
	    	    public void onLocationChanged(Location location) {

	    	    }

	    	    public void onStatusChanged(String provider, int status, Bundle extras) {}

	    	    public void onProviderEnabled(String provider) {}

	    	    public void onProviderDisabled(String provider) {}
	    	};

	    	// Register the listener with the Location Manager to receive location updates
	    	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

	    	Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    	
	    	locationManager.removeUpdates(locationListener);

	    	return l;
	    	
	    }
	    /**
	     * Adds a truncated whole number from 0 to end − start to start, then clamps to the bounds.
	     * For start 2 and end 5, Math.random()*4 truncates to 0..3, giving 2..5. With non-integer
	     * bounds the sum can pass end and be clamped to it.
	     */
	    public static float getRandomIntWithInterval(float start, float end){
	    	float rand = start + (int)(Math.random() * ((end - start) + 1));
	    	if(rand < start){
	    		rand = start;
	    	}
	    	if(rand > end){
	    		rand = end;
	    	}
	    	return rand;
	    }
	    
	    /**
	     * Removes every space and newline anywhere in the string, then trim strips other edge
	     * whitespace such as tabs. A null input returns null.
	     */
	    public static String fixString(String str){
	    	return (str == null)? null : str.replace(" ", "").replace("\n", "").trim();
	    }
	    
	    /**
	     * Resolves an id by falling back through the stored id, then the system ANDROID_ID, then a
	     * prefix plus the cleaned username, and finally Build.PRODUCT plus the prefix. Null, blank
	     * and one specific rejected value are passed over, and a newly resolved id is saved to
	     * UserProfile. A null username gives the prefix followed by the text null.
	     */
	    public static String getAndroidId(Context c){
	    	String id = UserProfile.getAndroidId();
	    	if(id == null || "".equals(fixString(id)) || "9774d56d682e549c".equals(id)){
	    		id = Settings.Secure.getString(c.getContentResolver(),
	                        Settings.Secure.ANDROID_ID);

	    		if(id == null || "9774d56d682e549c".equals(id) || "".equals(id)){
	    			try {
	    				id = "XXXXX" + fixString(UserProfile.getUsername());
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		
	    		if(id == null || "".equals(id)){
	    			id = "XXXXX";

	    			id = Build.PRODUCT + id;	    			
	    		}
	    		UserProfile.setAndroidId(id, true);
	    	}
	    	return id;
	    }
	    
	    /**
	     * Joining with an empty string turns a null telephony value into the text null, so
	     * hashCode cannot fail on it. The UUID takes the ANDROID_ID hash as its high 64 bits, and
	     * the device-id hash shifted into the upper half of the low 64 bits ORed with the serial
	     * hash. With no ANDROID_ID, every device gets the same fixed SHA-1 value.
	     */
	    public static String getUniqueDeviceId(Context context) {
	        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	        final String tmDevice, tmSerial, androidId;
	        tmDevice = "" + tm.getDeviceId();
	        tmSerial = "" + tm.getSimSerialNumber();
	        androidId = Settings.Secure.getString(context.getContentResolver(),
	                        Settings.Secure.ANDROID_ID);
	        String deviceId;
	        if(androidId == null){
	        	deviceId = toSHA1("aaaaaaaaa");
	        } else {
		        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		        deviceId = deviceUuid.toString();
	        }
	        return deviceId;
	    }
	    
	    /**
	     * Hashes a random UUID together with the nanosecond clock into a 40-hex-digit string.
	     */
	    public static String getRandomIdentifier(){
	    	return toSHA1(UUID.randomUUID() + ":" + System.nanoTime());
	    }
	    
	    /**
	     * Returns the SHA-1 digest as 40 lowercase hex digits, or null on any exception, including
	     * a null input.
	     */
	    public static String toSHA1(String input){

	        MessageDigest sha;
			try {
				int lenght = 40;
				sha = MessageDigest.getInstance("SHA-1");
				byte messageDigest[] = sha.digest(input.getBytes());
				
		        BigInteger integer = new BigInteger(1, messageDigest);
		        String out = integer.toString(16);
		        
		        // The hex string is copied right-aligned into a zero-filled array, so a 38-digit
		        // result gains two leading zeros.
		        if(out.length() < lenght) 
		        {
		        	char[] charArray = new char[lenght];
		        	Arrays.fill(charArray, '0');
		        	out.getChars(0, out.length(), charArray, lenght - out.length());
		        	
		        	out = new String(charArray);
		        }
		        return out;
			} catch (Exception e) {
				return null;
			}
	    }
	    
	    /**
	     * Splits str into chunks of partSize characters. floor(length / partSize) · partSize never
	     * exceeds the length, so one extra chunk is always added. Length 11 with size 5 gives
	     * "abcde", "fghij", "k"; length 10 ends with an empty string, and an empty str gives one
	     * empty chunk.
	     */
	    public static String[] cutString(String str, int partSize){
	    	if(str == null){
	    		return null;
	    	} else {
		    	int size =  (int)(str.length() / (float)partSize); 
		    	if(size * partSize <= str.length()){
		    		size += 1;
		    	}
		    	String [] strs = new String[size];
		    	for(int i = 0; i < size; i++){
		    		int endIndex = ((i + 1) * partSize); 
		    		if(endIndex > str.length()){
		    			endIndex = str.length();
		    		}
		    		strs[i] = str.substring((i * partSize), endIndex);
		    	}
		    	
		    	return strs;
	    	}
	    }
	    
		/**
		 * Returns the text of the first child of the first descendant with the given name. If any
		 * link in that chain is missing, the null dereference is caught and the result stays an
		 * empty string.
		 */
		public static String getXMLElementValue(Element itemElement, String name){
			String str = "";
			try {
				str = itemElement.getElementsByTagName(name).item(0).getChildNodes().item(0).getNodeValue();
			} catch (Exception e) {
				//No se encontro el nodo solicitado
			}
			return str;
		}
		
		/**
		 * Each matching element overwrites result, so the text of the last match wins. No match,
		 * or a match with no text child, gives an empty string.
		 */
		public static String getSingleElementFromParent(Document xml, String name){
			String result = "";
			NodeList itemNodes = xml.getElementsByTagName(name);
			for(int i = 0; i < itemNodes.getLength(); i++){
				Node itemNode = itemNodes.item(i);
				if(itemNode.getNodeType() == Node.ELEMENT_NODE){
					Element itemElement = (Element)itemNode;
					Node text = itemElement.getFirstChild();
					result = text == null || text.getNodeValue() == null ? "" : text.getNodeValue();
				}
			}
			return result;
		}
		
		/**
		 * Takes a timestamp in seconds. The zone offset is looked up in milliseconds and divided
		 * back to seconds, then a fixed 21600 seconds (six hours) is added; at UTC+1, 0 becomes
		 * 3600 + 21600 = 25200.
		 */
		public static long getLocalTimestamp(long timestamp){
			TimeZone local_tz = TimeZone.getDefault();
			long tz_offset_gmt = local_tz.getOffset(timestamp * 1000) / 1000;
			return timestamp + tz_offset_gmt + 21600;
		}
	    
		/**
		 * Returns null when the name is valid, otherwise a message. Spaces and newlines are
		 * removed before checking, so "a b c" counts as length 3, inside 3..15. Even the null-name
		 * message gets the invalid-character prefix.
		 */
		public static String checkUsername(Context c, String username){
			
			String errStartMsg = c.getString(R.string.Network_UsernameInvalidChar);
			String error = null;
			
			if(username != null){
				username = username.replace(" ", "").replace("\n", "").trim();
			}
			
			if(username == null){
		        error = c.getString(R.string.HighScore_InvalidUsername);
				
			} else if(username.length() < 3 || username.length() > 15){
				error = c.getResources().getString(R.string.Network_UsernameInvalidLength) + " " + 3 + " - " + 15;
			}
			
			if(error == null){
		        for(int i=0;i<username.length();i++){
		            if(!checkValidChar(username.substring(i, i+1))){
		            	// The message appends this fixed list of characters, not the character
		            	// that failed.
		            	error = ";,:'%$-|!&";
		            	break;
		            }
		        }
	        }
			
			if(error != null){
				error = errStartMsg + " " + error;
			}
			return error;
		}
		
		/**
		 * A null or blank email counts as valid and returns null. Otherwise the trimmed value must
		 * be 4 to 255 characters and contain no listed character; inner spaces are kept, unlike in
		 * checkUsername.
		 */
		public static String checkEmail(Context c, String em){

			String errStartMsg = c.getString(R.string.Network_EmailInvalidChar);
	
			String error = null;
			
			if(em == null){
				return null;
			} else {
				String email = em.trim();
				if("".equals(email)){
					return null;
				} else {
			
					if(email.length() < 4 || email.length() > 255){
						error = c.getResources().getString(R.string.Network_EmailInvalidLength) + " " + 4 + " - " + 255;
					}
					
					if(error == null){
				        for(int i=0;i<email.length();i++){
				            if(!checkValidChar(email.substring(i, i+1))){
				            	error = ";,:'%$-|!&";
				            	break;
				            }
				        }
			        }
				}
			}
			
			if(error != null){
				error = errStartMsg + " " + error;
			}
	        
			return error;
		}
		
		/**
		 * Each character arrives as a one-character string and is compared with equals, so only
		 * single-character entries of NON_VALID_CHARACTERS can match. A null input counts as
		 * invalid.
		 */
		private static boolean checkValidChar(String s){
			if(s != null){
		    	for(int i = 0; i < Constants.NON_VALID_CHARACTERS.length; i++){
		    		if(s.equals(Constants.NON_VALID_CHARACTERS[i])){
		    			return false;
		    		}
		    	}
	        	return true;
		    }
			return false;
		}
		
}

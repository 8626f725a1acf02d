/*
 * Sends signed HTTPS form posts that register a device and request a charge, plus an HTTP GET that
 * logs a payment. The two signed calls build requests the same way. Each sends a Unix-seconds
 * timestamp header and a Basic Authorization header from a Wly_Uqee user id. Each also sends a
 * signature header, HMAC_SHA1 over method, path, fields and that same timestamp, so header and
 * signed text must match. getData reads responses; sendDeviceId runs on its own thread while the
 * other two block their caller.
 */
package com.welvavex.lying.maingameHanguo;

import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpApi {
	/**
	 * Returns at once; the request runs on a new thread and only its status and body are printed,
	 * so nothing reaches the caller.
	 */
	public static void sendDeviceId(final String deviceId) {
		Thread t = new Thread() {
			public void run() {
				while(Wly_Uqee.isInGame==false);
				try{
					String ip = "";
					String data = "deviceid=" + deviceId;
					System.out.println("sendDeviceId data:" + data);
					
		            URL url = new URL(ip);  
		            HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();    
		            conn.setDoOutput(true);
		            conn.setRequestMethod("POST");
		            // Seconds, not milliseconds; the same value goes into the timestamp header and
		            // the signed text below.
		            long timeNow = System.currentTimeMillis()/1000;
		            conn.addRequestProperty("timestamp", timeNow+"");
		            String username = Wly_Uqee.getAccountInfo();
		            // Basic credentials take the form user:password, and the trailing colon leaves
		            // the password part empty.
		            username = username+":";
		            username = MyBase64.encode(username.getBytes());
		            username = "Basic "+ username;
		            conn.addRequestProperty("Authorization", username);
		            conn.addRequestProperty("content-type", "application/x-www-form-urlencoded");
		            
		            // Signed text joins method, path, form body and timestamp with no separators,
		            // e.g. body deviceid=ab at time 100 gives POST/push/registerdeviceid=ab100.
		            String signature = "POST" + "/push/register" + data +timeNow;
		            signature = HMAC_SHA1("YOUR_HMAC_KEY", signature);
		            conn.addRequestProperty("signature", signature);
		            
		            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
					String str = String.format(Locale.CHINA, data);
					out.write(str);
					out.flush();
					out.close();
					
					int status = conn.getResponseCode();
					System.out.println(new StringBuilder("status:").append(status));
					if (status == 200) {
						String s = getData(conn);
						System.out.println(new StringBuilder("response:").append(s));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	/**
	 * Blocks the calling thread on network I/O. Returns item_name from resultdata when the JSON
	 * result is 1000, and the server's error text for any other code. A non-200 status or any
	 * thrown exception gives UnKonw Error.
	 */
	public static String chargeMsg(String productId,String signature,String serverId) {
		try{
			String ip = "https://api.m.charge-partner.example/wa/charge";
			String data = "productId=" + productId + "&signature=" + signature + "&serverid=" + serverId;
			
            URL url = new URL(ip);  
            HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();    
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            long timeNow = System.currentTimeMillis()/1000;
            conn.addRequestProperty("timestamp", timeNow+"");
            String username = Wly_Uqee.chargeUserId;
            username = username+":";
            username = MyBase64.encode(username.getBytes());
            username = "Basic "+ username;
            conn.addRequestProperty("Authorization", username);
            conn.addRequestProperty("content-type", "application/x-www-form-urlencoded");
            
            // Unlike the body, the signed text drops the & separators: productId p1, signature s,
            // serverid 3 at time 100 give POST/chargeproductId=p1signature=sserverid=3100.
            String httpSignature = "POST" + "/charge" + "productId=" + productId +"signature="+signature+"serverid="+serverId+timeNow;
            httpSignature = HMAC_SHA1("YOUR_HMAC_KEY", httpSignature);
            conn.addRequestProperty("signature", httpSignature);
            
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
			String str = String.format(Locale.CHINA, data);
			out.write(str);
			out.flush();
			out.close();
			
			int status = conn.getResponseCode();
			if (status == 200) {
				String s = getData(conn);
				JSONObject jsonObj = new JSONObject(s);
				if(jsonObj.getInt("result")==1000){
					JSONObject resultdata= jsonObj.getJSONObject("resultdata");
					return resultdata.getString("item_name");
				}else{
					return jsonObj.getString("error");
				}
			}else{
				// After the toast, control falls through to the fallback return at the end.
				Toast.makeText(Wly_Uqee.activity, "UnKonw Error: Http Response Status is"+status, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "UnKonw Error";
	}
	
	/**
	 * Reports a payment by putting every value in a path segment; the response is only printed,
	 * and the method returns null in every case.
	 */
	public static String charge_record(String username,String serverid,String loginname,String money){
		try{
			String ip = "http://www.pay-stats.example/mobilepay/otherPayCount";
			ip += "/username/"+username;
			ip += "/login_name/"+loginname;
			ip += "/gamekey/wly";
			ip += "/server_id/"+serverid;
			ip += "/amount/"+money;
			// trade_no is sent with no value, which leaves an empty segment before /agent.
			ip += "/trade_no/";
			ip += "/agent/"+ "hanguoKakao";
			ip += "/client/android";
			
			URL url = new URL(ip);  
            HttpURLConnection conn = (HttpURLConnection)url.openConnection(); 
            conn.setDoOutput(true);
            conn.setRequestMethod("GET");
            conn.addRequestProperty("content-type", "application/x-www-form-urlencoded");
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
			String str = String.format(Locale.CHINA, "");
			out.write(str);
			out.flush();
			out.close();
			
			int status = conn.getResponseCode();
			System.out.println("status:" + status);
			if (status == 200) {
				String s = getData(conn);
				System.out.println("pay Res:" + s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reads the whole body as UTF-8 and joins lines with no separator, so line breaks in the
	 * response are dropped.
	 */
	private static String getData(HttpURLConnection conn) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
		StringBuffer sb = new StringBuffer();
		while (true) {
			String line = reader.readLine();
			if (line == null) {
				break;
			}
			sb.append(line);
		}
		return sb.toString();
	}
	
	private static byte[] getMD5byte(String byteStr){
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr.getBytes("UTF-8"));
        }catch(Exception e){
            e.printStackTrace();
        }
        return messageDigest.digest();
    }
	
	/**
	 * Each byte becomes two lowercase hex digits, zero-padded: 0x0A gives 0a, so a 16-byte MD5
	 * digest gives 32 characters.
	 */
	private static String getMD5Str(String Str){
        byte[] rbStr = getMD5byte(Str);
        if (rbStr != null){
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < rbStr.length; i++) {
                if (Integer.toHexString(0xFF & rbStr[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & rbStr[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & rbStr[i]));
            }
            return md5StrBuff.toString();
        }else {
            return null;
        }
    }
	
	/**
	 * The result is Base64 of the lowercase hex text, not of the raw digest: the 20-byte HMAC-SHA1
	 * becomes 40 hex characters first. Key and text are turned into bytes with the platform
	 * default charset.
	 */
	public static String HMAC_SHA1(String key, String baseString)  
            throws NoSuchAlgorithmException, InvalidKeyException,  
            IllegalStateException, UnsupportedEncodingException {  
		Mac mac = Mac.getInstance("HmacSHA1");  
        SecretKeySpec secret = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());  
        mac.init(secret);  
        byte[] digest = mac.doFinal(baseString.getBytes());  
        String s = byte2hex(digest);
        return MyBase64.encode(s.getBytes());  
	} 
	/*
	 * 获得Hmac-sha1的byte数组会出现负数，将byte数组转换为字符串，这种方式生成的hmac-sha1字符串不会有负数出现
	 */
	private static String byte2hex(byte[] b) { 
		String hs = ""; 
		for (int n=0; n<b.length; n++) { 
			// The 0xFF mask turns byte -1 into 255, giving ff; byte 10 gives a, which the next
			// line pads to 0a.
			String stmp = (Integer.toHexString(b[n] & 0XFF)); 
			hs = (stmp.length()==1)? hs+"0"+stmp : hs+stmp; 
		} 
		return hs.toLowerCase(); 	
	} 
}

/*
 * Returns a fixed configuration string for the flag "apk_name" or "chanel_name", an empty string
 * for any other flag, and prints each lookup to standard output; a null flag throws
 * NullPointerException.
 */
package DorlaLia;

public class DorlaLia_2 {
				
	
	public static String getHanguoConfig(String strCallFlag)
	{
		String str_return			= ""; 
		
		if(strCallFlag.equals("apk_name"))
		{
			str_return				= "com/welvavex/lying/maingameHanguo/";
		}		
		else if(strCallFlag.equals("chanel_name")) 
		{
			str_return				= "notkrgoogle";
		}
		
		System.out.println("getHanguoConfig "+strCallFlag+":"+ str_return);
		
	   return str_return; 	
	}		
}

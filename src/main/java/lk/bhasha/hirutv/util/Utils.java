package lk.bhasha.hirutv.util;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils
{
		public Utils()
		{

		}
	    /** 
	     * Copies everything from the input stream to the output stream; errors are ignored.
	     */  
	    public static void CopyStream(InputStream is, OutputStream os)
	    {
	        // A read that throws ends the copy, leaving os partly written. Neither stream is
	        // closed here.
	        final int buffer_size=1024;
	        try
	        {

	            byte[] bytes=new byte[buffer_size];
	          for(;;)
	          {
	            int count=is.read(bytes, 0, buffer_size);
	            if(count==-1)
	                break;
	            // Only count bytes are written, since a read may return fewer than buffer_size.
	            os.write(bytes, 0, count);
	          }
	        }
	        catch(Exception ex){}
	    }  
	    
}

/*
 * Loads a bundled resource at construction, unwraps its bytes with Crypto.unwrap and keeps them so
 * readConfig can decrypt them with Cipher2 on each call.
 */
package app.quickset;

import app.ir.security.cipher.Cipher2;
import app.ir.security.codec.Crypto;

import java.io.IOException;
import java.io.InputStream;

class ConfigLoader
{
   private Cipher2 cipher;
   
   /**
    * Stays null when the resource is missing, reading throws, or unwrapping yields null or no
    * bytes; readConfig then returns null.
    */
   private byte[] data = null;
   
   public ConfigLoader() {
      this.cipher = new Cipher2();
      InputStream config = openAsset();
      
      if ( config != null )
         loadConfig(config);
   }
   
   private void loadConfig(InputStream config) {
      byte[] xdata = null;
      try {
         // The buffer is sized from available() and filled by a single read call.
         xdata = new byte[config.available()];
         config.read(xdata);
         config.close();
         xdata = Crypto.unwrap(xdata);
      } catch (IOException e) {
         e.printStackTrace();
      }
      
      if ( xdata != null && xdata.length > 0 ) {
           this.data = xdata;
      }
   }
   
   public String readConfig() {
      String response = null;
      if ( data != null ) {
           // Decrypts again on every call rather than keeping the decrypted text.
           response = this.cipher.decrypt(this.data);
      }
      return response;
   }
   
   /**
    * Falls back to this class's own loader when the thread has no context loader. Returns null
    * when the resource is absent.
    */
   public InputStream openAsset( ) {
       ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
       if ( classLoader == null) {
           classLoader = ConfigLoader.class.getClassLoader();
       }
       
       return classLoader.getResourceAsStream("assets/util");
   }
}

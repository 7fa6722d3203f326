/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding and returns the UTF-8 plaintext.
 */
package ndm.com.luyennghetienganh.module;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	public static String key = "YOUR_KEY_PLACEHOLDER";

	public static String decrypt(String text) {
		String plainText = "";
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The key material's UTF-8 bytes are cut to 16 or, if shorter, left zero-filled at the
			// end; the same 16 bytes serve as both key and IV.
			byte[] keyBytes = new byte[16];
			byte[] keymatirial = "YOUR_AES_KEY_PLACEHOLDER".getBytes("UTF-8");
			int len = keymatirial.length;
			if (len > keyBytes.length)
				len = keyBytes.length;
			System.arraycopy(keymatirial, 0, keyBytes, 0, len);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			byte[] results = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));

			plainText = new String(results, "UTF-8");

		} catch (Exception e) {
			// Any failure, such as bad Base64 or bad padding, returns the exception's text as the
			// result instead of throwing.
			plainText = e.toString();
		}

		return plainText;
	}
}

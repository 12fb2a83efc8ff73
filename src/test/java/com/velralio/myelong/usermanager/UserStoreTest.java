/*
 * Tests the user manager's Utils store: a UserEntity saved to a file under the app's files
 * directory and read back field by field, a missing file read as null, and the text encoding
 * checked by decrypting it with the key and IV the class exposes.
 */
package com.velralio.myelong.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velralio.myelong.usermanager.entity.UserEntity;
import com.velralio.myelong.usermanager.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The user manager's store: the signed-in user kept in the app's files and read back; its AES encoding. */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @Test
    public void userIsSavedAndReadBack() {
        // The same path is used for saving and reading.
        String file = Utils.getFilesDir(RuntimeEnvironment.getApplication()) + File.separator + "user";
        UserEntity user = new UserEntity();
        user.setName("王丽");
        user.setCardNo(240000001L);
        user.setLogin(true);
        assertTrue(Utils.saveObject(file, user));

        UserEntity read = (UserEntity) Utils.readObject(file);
        assertEquals("王丽", read.getName());
        assertEquals(240000001L, read.getCardNo());
        assertTrue(read.isLogin());
        // Nothing saved under a name: nothing read.
        assertNull(Utils.readObject(file + ".missing"));
    }

    @Test
    public void encodingIsAesCbcOfTheText() throws Exception {
        String encoded = Utils.encryptAndEncoding("card=240000001");
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Decrypting with the class's own ENCRYPT_CIPHER and ENCRYPT_IV proves the mode and
        // padding; the output must be standard Base64, or decode throws.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Utils.ENCRYPT_CIPHER, "AES"), new IvParameterSpec(Utils.ENCRYPT_IV));
        byte[] plain = aes.doFinal(java.util.Base64.getDecoder().decode(encoded));
        assertEquals("card=240000001", new String(plain, StandardCharsets.UTF_8));
    }
}

/*
 * Packs a whole directory into a password-protected zip archive with zip4j. Entries are deflated
 * at normal level and encrypted with 256-bit AES. The folder is checked first, so a missing path
 * or a plain file fails with an IOException before any archive is opened.
 */
package norravio.android.util.secure;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import norravio.android.v2.data.remote.api.CreateSandboxInfo;
import norravio.android.v2.util.StringUtils2;

public class ZipHelper {

    /**
     * 加密压缩文件夹
     * @param destFolderPath 要压缩的文件夹路径
     * @param outputFilePath 压缩后的文件路径
     * @throws IOException 压缩过程中可能抛出的异常
     */
    public static void zipFolderEncrypted(String destFolderPath, String outputFilePath) throws IOException {
        File destFolder = new File(destFolderPath);
        // A missing path and a regular file both throw, with the path in the message.
        if (!destFolder.exists() || !destFolder.isDirectory()) {
            throw new IOException(CreateSandboxInfo.decode("") + destFolderPath + StringUtils2.decodeText((Object) ""));
        }

        // These parameters apply to every file that addFolder adds from the folder.
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);

        // 设置加密相关参数
        zipParameters.setEncryptFiles(true);
        zipParameters.setEncryptionMethod(EncryptionMethod.AES); // 使用AES加密
        zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256); // 设置密钥强度
        char[] password = "".toCharArray();

        // The password given to ZipFile is used to encrypt each entry written through this
        // instance.
        ZipFile zipFile = new ZipFile(outputFilePath, password);
        // addFolder writes the archive. zip4j reports failures as ZipException, an IOException
        // subtype, which propagates to the caller.
        zipFile.addFolder(destFolder, zipParameters);
    }
    /**
     * Same backward two-step XOR walk as the other helpers, using this class's pair of constants.
     */
    public static String decodeXor(final Object o) {
        char[] buffer = new char[((String) o).length()];
        for (int i = buffer.length - 1; i >= 0; i -= 2) {
            buffer[i] = (char) (((String) o).charAt(i) ^ 0x5a);
            if (i - 1 < 0) {
                break;
            }
            buffer[i - 1] = (char) (((String) o).charAt(i - 1) ^ 0x15);
        }
        return new String(buffer);
    }}

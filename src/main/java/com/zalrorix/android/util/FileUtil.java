/*
 * Static helpers for reading and writing text files and assets. Each method swallows I/O errors
 * and reports them only through its return value: null from the readers, false from the writers,
 * and true from isEmptyFile when the file cannot be read. Bytes and text are converted with the
 * platform's default charset.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * 获取assert文件字符串
     *
     * @param context
     * @param assertPath
     * @return String
     * @Title: getAssertStr
     */
    public static String getAssertStr(Context context, String assertPath) {

        InputStream in = null;
        String configJsonStr = null;
        AssetManager am = context.getAssets();
        try {
            in = am.open(assertPath);
            // 用作缓冲的字节数组
            byte[] buffer = new byte[in.available()];

            while (in.read(buffer) != -1) {
                // 将数据转换成字符串
                configJsonStr = new String(buffer);
            }
        } catch (IOException e) {
            // 打印异常
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return configJsonStr;
    }

    /**
     * 从文件路径里读取文件
     *
     * @param filePath
     * @return String
     * @Title: getFileDirStr
     */
    public static String getFileDirStr(String filePath) {

        String content = null;
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                outputStream = new ByteArrayOutputStream();
                byte[] content_byte = new byte[1024];
                int length = 0;
                while (-1 != (length = inputStream.read(content_byte))) {
                    outputStream.write(content_byte, 0, length);
                }
                content = outputStream.toString();
                outputStream.flush();
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
            }
        }
        return content;
    }

    /**
     * 存文件
     *
     * @param filePath
     * @param content
     * @return boolean
     * @Title: saveFileStr
     */
    public static boolean saveFileStr(String filePath, String content) {

        boolean isSucc = false;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                return isSucc;
            }
        }
        try {
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(content);
            bw.close();
            fw.close();
            isSucc = true;
        } catch (Exception ex) {
        }
        return isSucc;
    }

    /**
     * 删除文件
     *
     * @param filePath
     * @return boolean
     * @Title: deleteFile
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        boolean isSucc = false;
        if (file.exists()) {
            isSucc = file.delete();
        }
        return isSucc;
    }


    /**
     * 文件是否为空
     *
     * @param fileName
     * @return boolean
     * @Title: isEmptyFile
     */
    public static boolean isEmptyFile(String fileName) {
        boolean isEmpty = true;
        FileReader fr = null;
        try {
            fr = new FileReader(fileName);
            if (fr.read() == -1) { // 已经达到文档末端
                isEmpty = true;
            } else {
                isEmpty = false;
            }
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ex) {
                }
            }
        }
        return isEmpty;
    }
}

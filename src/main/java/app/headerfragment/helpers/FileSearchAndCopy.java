package app.headerfragment.helpers;

import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSearchAndCopy {

    /**
     * Finds where a pattern occurs in a file of the app's files directory and returns
     * that offset plus the pattern length and 26, or 0 on error.
     */
    public static int findPatternOffset(String pattern, String filePath) {
        // Stays 0 if the file cannot be opened or read.
        int finalOffset = 0;
        try {
            File targetFile = new File(MyApplication.context.getFilesDir(), filePath);
            RandomAccessFile randomAccess = new RandomAccessFile(targetFile, "r");
            long searchPosition = 0;

            // Tries a match at every byte offset, restarting the comparison each time; with no
            // match the loop ends at the file length.
            while (searchPosition < randomAccess.length()) {
                randomAccess.seek(searchPosition);
                int patternIndex = 0;
                int byteValue = 0;

                // Each char is compared with an unsigned byte value 0-255, so only chars up to
                // U+00FF can match.
                while ((byteValue = randomAccess.read()) != -1 &&
                        patternIndex < pattern.length() &&
                        pattern.charAt(patternIndex) == byteValue) {
                    patternIndex++;
                }

                if (patternIndex == pattern.length()) {
                    break;
                }

                searchPosition++;
            }

            randomAccess.close();
            // Adjust offset by pattern length plus constant 26
            finalOffset = pattern.length() + (int) searchPosition + 26;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return finalOffset;
    }

    /**
     * Writes the bytes of a single read from the input stream to the output stream,
     * then flushes and closes both streams.
     */
    public static void copyStream(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        // The buffer is sized by available(), so one call copies at most what can be read without
        // blocking.
        int availableBytes = inputStream.available();
        byte[] buffer = new byte[availableBytes];
        int bytesRead = inputStream.read(buffer);

        // An empty buffer reads 0, never -1, so both streams are closed after the one read.
        if (bytesRead > 0) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();
        outputStream.close();
    }
}

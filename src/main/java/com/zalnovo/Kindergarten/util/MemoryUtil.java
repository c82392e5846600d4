/*
 * Reads memory figures from ActivityManager, from the first line of /proc/meminfo, and from the
 * Debug native heap counters, then converts them to kilobytes or megabytes and logs some of them.
 * Two methods read the same meminfo line but parse it differently and return different units.
 */
package com.zalnovo.Kindergarten.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * @description 内存的相关记录
 */
public class MemoryUtil {

    /**
     * 获取当前可用内存，返回数据以K为单位.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // availMem is in bytes, so dividing by 1024 gives kilobytes: 2147483648 bytes becomes
        // 2097152 KB.
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        return mi.availMem / 1024;
    }

    /**
     * 通过读取 /proc/meminfo 文件第一行获取内存总量, 以K为单位.
     */
    public static long readMemInfoTotal() {
        String result = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String readLine = br.readLine();
            if (readLine != null) {
                result = readLine;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The first meminfo line looks like "MemTotal:  3809036 kB". The text between the colon
        // and the first 'k' trims to "3809036", which is parsed as kilobytes.
        result = result.substring(result.indexOf(':') + 1, result.indexOf('k'))
                .trim();
        return Integer.parseInt(result);
    }

    /**
     * 通过 Debug 类获取本地堆内存 ( Native heap ) 的大小.
     */
    public static void logNativeHeap() {
        // All three figures are in bytes and are only written to the debug log.
        final long nativeHeapSize = Debug.getNativeHeapSize();
        final long nativeHeapAllocated = Debug.getNativeHeapAllocatedSize();
        final long nativeHeapFree = Debug.getNativeHeapFreeSize();

        AppUtils.debug("NativeHeapSizeTotal:" + nativeHeapSize
                + "bytes");
        AppUtils.debug("NativeAllocatedHeapSize:"
                + nativeHeapAllocated + "bytes");
        AppUtils.debug("NativeAllocatedFree:"
                + nativeHeapFree + "bytes");
    }

    /**
     * 获取当前可用内存，返回数据以M为单位
     */
    public static long getAvailableMemoryMb(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        System.out.println("可用内存----$amp;>amp;>amp;>amp;$quot;+mi.availMem/(1024*1024)");
        // Bytes are divided by 1048576 and truncated, so 2147483648 becomes 2048 MB.
        return mi.availMem / (1024 * 1024);
    }

    /**
     * @方法说明:获取内存大小 以M为单位
     */
    public static long getTotalMemory() {

        long totalMemorySize = 0L;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            String line = reader.readLine();

            // Splitting "MemTotal:  3809036 kB" on whitespace gives "MemTotal:", "3809036" and
            // "kB", so index 1 holds the kilobyte count.
            String[] arrayOfString = line.split("\\s+");

            int len = arrayOfString.length;
            for (int i = 0; i < len; i++) {

                // Each token is logged with the whole line as its log tag.
                Log.i(line, arrayOfString[i] + "\t");

            }

            // The kilobyte count times 1024L is bytes, computed in long arithmetic. The division
            // below turns it into megabytes, so 3809036 KB gives 3719.
            totalMemorySize = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            reader.close();
        } catch (IOException e) {
        }
        System.out
                .println("总运存---$amp;>amp;>amp;>amp;$quot;+initial_memory/(1024*1024)");
        // If reading failed, the IOException was swallowed, totalMemorySize is still 0, and 0 is
        // returned.
        return totalMemorySize / (1024 * 1024);
    }

}

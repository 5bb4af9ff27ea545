package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

import android.content.Context;

import java.io.File;

public class FontInstallManager {
	/**
	 * Blocks until the process exits and returns its exit code, or -1 if it could not start or the
	 * wait was interrupted.
	 */
	public static int executeNewCmd(String[] cmd) {
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(cmd);
			return p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (p != null)
				p.destroy();
		}
	}
	/**
	 * Returns 1 only when both copies succeed, else 2, including for a null or missing fontPath.
	 * The same file becomes both regular and bold.
	 */
	public static int installFontsBySamsungS4(Context context,String fontPath,String dir) {
		if(fontPath==null)
			return 2;
		File fontFile =   new File(fontPath);
		if(!fontFile.exists())
			return 2;
		/** 配置shell命令 */
		String[] shellCMD;
		/** 需要拷贝的字体文件 DroidSans.ttf DroidSans-Bold.ttf */
		 
		shellCMD = new String[] {"cp", "-f", fontPath, dir+"/DroidSans.ttf"};
		int res = FontInstallManager.executeNewCmd(shellCMD);
		
		shellCMD = new String[] {"cp", "-f", fontPath, dir+"/DroidSans-Bold.ttf"};
		int resBold = FontInstallManager.executeNewCmd(shellCMD);
		
		// Only the regular copy's result decides whether both files are rewritten with cat.
		// A shell does the redirection; the paths reach it as arguments $1 and $2.
		if(res!=0){
			shellCMD = new String[] {"sh", "-c", "cat \"$1\" > \"$2\"", "sh", fontPath, dir+"/DroidSans.ttf"};
			res = FontInstallManager.executeNewCmd(shellCMD);
			shellCMD = new String[] {"sh", "-c", "cat \"$1\" > \"$2\"", "sh", fontPath, dir+"/DroidSans-Bold.ttf"};
			resBold = FontInstallManager.executeNewCmd(shellCMD);
		}
		return res==0&&resBold==0?1:2;
	}
}

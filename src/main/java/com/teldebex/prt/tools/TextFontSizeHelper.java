/*
 * Picks the title text size in pixels from dimension resources, using a separate value when the
 * localization language is "ja" and the standard one otherwise.
 */
package com.teldebex.prt.tools;

import android.content.Context;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.utils.LangUtils;

public class TextFontSizeHelper {

	public static float getTitleFontSize()
	{
		Context context = PrtApplication.getContext();
		
		if( LangUtils.getLocalizationLanguage(context).equals("ja"))
		{
			return context.getResources().getDimension(R.dimen.title_font_size_japan);
		}
		else
		{
			return context.getResources().getDimension(R.dimen.title_font_size);
		}
	}
}

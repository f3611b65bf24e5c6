/*
 * When the page has a collocBean, loads that bean's cover picture as an SVG into svgContainer and
 * then sizes it. A hierarchy listener on the container catches the SVGImageView the loader adds.
 * Its load callback fits the image into a square half the screen wide and refreshes it. Until
 * then, the container wraps its content.
 */
package com.dalvelix.pyrus.ui.study.mode;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.lib.svg.SvgCallback;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.svg.SvgLoader;
import com.dalvelix.pyrus.lib.svg.SVGImageView;

public class SvgImageFragment extends com.dalvelix.pyrus.ui.fragment.study.mode.base.StudyPageFragment
{
	public SvgImageFragment()
	{
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Without a collocBean, nothing is loaded and svgContainer keeps its layout state.
		if (collocBean != null)
		{
			// The listener is attached before load, so the child view the loader adds is caught.
			svgContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
			{
				@Override
				public void onChildViewRemoved(View parent, View child)
				{
				}

				@Override
				public void onChildViewAdded(View parent, View child)
				{
					try
					{
						// A child that is not an SVGImageView makes the cast throw; the exception
						// is printed and that child gets no callback.
						final SVGImageView svgImageView = (SVGImageView) child;
						svgImageView.setSvgCallback(new SvgCallback()
						{
							@Override
							public void onLoaded(boolean isSuccess, int width, int height)
							{
								// fit the image into a square of half the screen width, keeping its aspect ratio
								int measureWidth = (int)(DensityUtils.getScreenWidth(activity) * 0.5f);
								int w,h;
								// For example, with a 1080 px screen the square is 540: a 400×200
								// image becomes 540×270, and a 200×400 image becomes 270×540. A
								// square image takes the else branch and becomes 540×540.
								if(width > height)
								{
									w= measureWidth;
									h=(int)(1.0f * height * w / width ) ;
								}
								else
								{
									h= measureWidth;
									w=(int)(1.0f * width * h / height);
								}
								
								LayoutParams svgImageViewParameters = new LayoutParams(w, h);
								svgImageView.setLayoutParams(svgImageViewParameters);
								
								// The container becomes the full square even when the image fills
								// only one side of it.
								LayoutParams layoutParams = new LayoutParams(measureWidth, measureWidth);
								svgContainer.setLayoutParams(layoutParams);
								svgImageView.refresh();
							}
						});
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					return;
				}
			});

			// The container wraps its content until the load callback replaces this with the fixed
			// square.
			LayoutParams layoutParamsTemp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			svgContainer.setLayoutParams(layoutParamsTemp);
			
			// The cache key comes from the collocation bean's id.
			String cacheKey = PictureCache.getInstance().buildCoverKey(collocBean.getId());
			SvgLoader.getInstance().load(context, cacheKey, (ViewGroup) svgContainer);
			svgContainer.setVisibility(View.VISIBLE);
		}
	}
}

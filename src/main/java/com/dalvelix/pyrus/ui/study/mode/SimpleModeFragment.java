/*
 * Study page mode that uses StudyPageFragment's behaviour unchanged.
 */
package com.dalvelix.pyrus.ui.study.mode;

import com.dalvelix.pyrus.ui.fragment.study.mode.base.StudyPageFragment;

public class SimpleModeFragment extends StudyPageFragment 
{
}

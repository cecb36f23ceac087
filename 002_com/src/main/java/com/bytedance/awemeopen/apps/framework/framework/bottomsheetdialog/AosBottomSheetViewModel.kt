package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel

/** Base of the view models of pages shown in a bottom sheet (e.g. the comment list). */
open class AosBottomSheetViewModel : AosViewModel()

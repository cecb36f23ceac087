/*
 * Empty view model type that the homepage fragment names through viewModelClass().
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel

class SeriesHomepageViewModel : AosViewModel() {

}

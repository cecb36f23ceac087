/*
 * Keeps the header background in step with the view model's headerImage list. The observer is
 * registered on bind with the page's lifecycle owner and removed on unbind.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

/** Header background of the profile page, drawn from the user's avatar. */
class UserProfileBackgroundImgPresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val backgroundImage = findViewById<AoImageView>(R.id.profile_bg_image)

    private val headerImageObserver = Observer<List<String>?> { urls ->
        if (urls.isNullOrEmpty()) {
            backgroundImage.setImageResource(R.drawable.aos_profile_benefit_info)
        } else {
            backgroundImage.loadImage(
                AoLoadImageOptions(urls).placeHolder(R.drawable.aos_profile_benefit_info).centerCrop()
            )
        }
    }

    override fun onBind(data: Unit) {
        pgParameters.viewModel.headerImage.observe(pgParameters.lifecycleOwner, headerImageObserver)
    }

    /**
     * Removing the observer stops this presenter from following headerImage after unbind.
     */
    override fun onUnBind() {
        pgParameters.viewModel.headerImage.removeObserver(headerImageObserver)
    }
}

package com.bytedance.awemeopen.common.service.author

import android.content.Context
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.domain.base.template.ObjectCallback

/**
 * Author pages: the user's profile and work lists.
 */
interface IAuthorService : IAoService {
    fun getUserProfileByOpenId(context: Context, openId: String, callback: ObjectCallback<User>)

    /**
     * The awemes params.userOpenId published, one page at a time.
     */
    fun getArticleList(context: Context, params: ArticleListParams, callback: ArticleListCallback)

    /**
     * The awemes params.userOpenId liked, one page at a time.
     */
    fun getFavouriteList(context: Context, params: ArticleListParams, callback: ArticleListCallback)
}

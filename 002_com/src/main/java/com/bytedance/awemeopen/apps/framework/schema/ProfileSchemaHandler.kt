/*
 * Turns a URI whose path is exactly /profile into opening an author profile page and reporting the
 * entry event. Query parameters are read with defaults: a missing or empty enter_from or
 * enter_method becomes "outer_schema", a missing action_type becomes "click", and the other
 * parameters become empty strings. The same values feed both the page config and the event report,
 * so the user open id is sent as both the target user and the author.
 */
package com.bytedance.awemeopen.apps.framework.schema

import android.content.Context
import android.net.Uri
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.volcengine.zeus.transform.ZeusTransformUtils

class ProfileSchemaHandler : ISchemaHandler {

  companion object {
    private const val PATH = "/profile"
  }

  override fun handler(_context: Context,uri: Uri) {
    val context = ZeusTransformUtils.wrapperContextForParams(_context, Context::class.java, "com.byted.saas.video") as Context
    val userOpenId = uri.getQueryParameter("user_open_id") ?: ""
    // takeIf turns an empty value into null so the default applies; enter_from_merge below has no
    // such check and keeps an empty value as it is.
    val enterFrom = uri.getQueryParameter("enter_from")?.takeIf { !it.isNullOrEmpty() } ?: "outer_schema"
    val enterFromMerge = uri.getQueryParameter("enter_from_merge") ?: ""
    val enterMethod = uri.getQueryParameter("enter_method")?.takeIf { !it.isNullOrEmpty() } ?: "outer_schema"
    val requestId = uri.getQueryParameter("request_id") ?: ""
    // Only a missing action_type defaults to "click"; an empty value is passed through empty.
    val actionType = uri.getQueryParameter("action_type") ?: "click"

    AuthorPageHelper.forwardToAuthorActivity(context, ProfilePageConfigBuilder.obtain()
      .withOpenId(userOpenId)
      .withHostEventParameters(HostEventParameters().apply {
        this.enterFrom = enterFrom
        this.enterFromMerge = enterFromMerge
        this.enterMethod = enterMethod
        // request_id is stored as impr in the page parameters and sent as imprId in the report.
        this.impr = requestId
      })
      .build()
    )

    val service = ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video") as IEventReportService
    service.reportEnterPersonalDetail(
      enterFrom = enterFrom, hostEnterFrom = null, enterMethod = enterMethod, groupId = "", hostGroupId = "",
      toUserId = userOpenId, imprId = requestId, logPb = "", isFollowing = false, position = "",
      isFirst = false, isCardSdk = false, provider = null, hostRawData = null, authorOpenId = userOpenId,
      previousPage = "", groupSource = "", actionType = actionType
    )
  }

  override fun canHandler(uri: Uri): Boolean {
    // Exact string match: "/profile/" or any other case fails, and the scheme and host are not
    // checked.
    return uri.path == PATH
  }

}

/*
 * Full-screen host for FullPersonalMomentsFragment. start() puts the user id into the launch
 * intent, and onCreate passes it to the fragment's loadPagedData, which requests the first page.
 */
package com.dorrelix.qiaoqiao.ui.moments.personal

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.navToActivity

class PersonalMomentsActivity : BaseActivity() {
    fun getActivityName(): String {
        return "PersonalMomentsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        // The fragment is looked up only after the layout is set. If it is absent or of another
        // type, as? yields null and no page is requested.
        setContentView(R.layout.activity_personal_moments)
        (supportFragmentManager.findFragmentById(R.id.personal_fragment)
                as? FullPersonalMomentsFragment)?.loadPagedData(userId = intent.getStringExtra(KEY_USER_ID))
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        /**
         * This key is private to the activity. The fragment gets the id only through
         * loadPagedData, not through this extra.
         */
        fun start(context: Context, userId: String) {
            context.navToActivity(PersonalMomentsActivity::class.java) {
                it.putExtra(KEY_USER_ID, userId)
            }
        }
    }
}

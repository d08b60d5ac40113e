package norravio.android.v2.ui.campaign

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import norravio.android.R

/**
 * The campaign page shown after the campaign dialog: the link to the desktop client, which the user
 * may copy, and a way back.
 */
class CampaignPcActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campaign_pc)
        findViewById<android.view.View>(R.id.campaign_back)!!.setOnClickListener(BackClickListener(this))
        findViewById<android.view.View>(R.id.campaign_copy_link)!!.setOnClickListener(CopyLinkClickListener(this))
    }
}

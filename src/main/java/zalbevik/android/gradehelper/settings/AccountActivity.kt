package zalbevik.android.gradehelper.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.AccountActivityBinding
import zalbevik.android.gradehelper.utilities.ThemeUtils

/**
 * The account screen (activity_account: toolbar and a Compose body). Not in the restored sources;
 * written from its callers, which only start it (the shared-timetable prompts of signed-out users).
 */
class AccountActivity : AppCompatActivity() {
    private lateinit var binding: AccountActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)
        binding = AccountActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

package settings.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.firebase.auth.FirebaseUser
import zalbevik.android.gradehelper.settings.AccountActivity

/**
 * The account page of a signed-in user: name, e-mail and sign-out. Not in the restored sources
 * (its compiled glue names it AccountUserViews); written for the account screen.
 */
@Composable
fun AccountActivity.UserView(user: FirebaseUser) {
    // Content starts 8 dp below the status bar and the toolbar.
    Column(
        modifier = Modifier
            .padding(top = toolbarHeight + statusBarSize + 8.dp)
            .padding(horizontal = 16.dp)
    ) {
        // A missing name or e-mail shows as an empty line, so the layout keeps its shape.
        Text(text = user.displayName.orEmpty(), style = primaryTextStyle())
        Text(text = user.email.orEmpty(), style = secondaryTextStyle())
        Spacer(Modifier.height(24.dp))
        // Sign-out is left to the activity's onSignOutClick.
        SignOutButton(Modifier.fillMaxWidth()) { onSignOutClick() }
    }
}

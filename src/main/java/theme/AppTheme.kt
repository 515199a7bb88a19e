package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The Compose screens' Material theme, in the app's colours (res/values/colors.xml). */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Only primary and secondary are set; every other colour role keeps the lightColorScheme
    // defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = Color(0xFF1565C0),
            secondary = Color(0xFFFF8F00)
        ),
        content = content
    )
}

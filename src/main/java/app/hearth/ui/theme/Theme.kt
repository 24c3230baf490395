/*
 * Builds the app's Compose theme: one typography derived from the Material 3 defaults, one set of
 * rounded shapes, and four color schemes, chosen at runtime by a variant string. HearthTheme maps
 * the variant to a scheme, a typography and a HearthStyle. It publishes the HearthStyle through
 * LocalHearthStyle and wraps the content in MaterialTheme. Content then reads Material roles from
 * MaterialTheme and the extra button and background settings from LocalHearthStyle.current. The
 * shapes are the same for every variant.
 */
package app.hearth.ui.theme

import android.content.res.Configuration
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.hearth.R

/**
 * These Material 3 default text styles are the starting point for HearthTypography and for the
 * ledger typography, so any role not overridden keeps its library default.
 */
val base = Typography()

/**
 * Display font used for the headline and title roles of [HearthTypography].
 */
val Lettering = FontFamily(
    Font(R.font.shantell_bold, FontWeight.Bold),
    Font(R.font.shantell_extrabold, FontWeight.ExtraBold),
)

/**
 * Keeps the source style's size and line height and swaps in the Lettering family and the given
 * weight. It also forces letterSpacing to 0.sp, so the default tracking is dropped. Only Bold and
 * ExtraBold exist in Lettering, so other weights depend on the platform's font matching.
 */
fun lettered(style: TextStyle, weight: FontWeight) =
    style.copy(fontWeight = weight, fontFamily = Lettering, letterSpacing = 0.sp)

/**
 * Display, headline and both large and medium titles use Lettering. Body, label and titleSmall are
 * not listed, so they stay as the base defaults. For example, titleLarge ends up ExtraBold
 * Lettering at 26.sp with a 32.sp line height.
 */
val HearthTypography = base.copy(
    displayLarge = lettered(base.displayLarge, FontWeight.ExtraBold),
    displayMedium = lettered(base.displayMedium, FontWeight.ExtraBold),
    displaySmall = lettered(base.displaySmall, FontWeight.ExtraBold),
    headlineLarge = lettered(base.headlineLarge, FontWeight.ExtraBold),
    headlineMedium = lettered(base.headlineMedium, FontWeight.ExtraBold),
    headlineSmall = lettered(base.headlineSmall, FontWeight.ExtraBold),
    // Smaller title size with a matching line height.
    titleLarge = lettered(base.titleLarge, FontWeight.ExtraBold).copy(
        fontSize = 26.sp,
        lineHeight = 32.sp,
    ),
    titleMedium = lettered(base.titleMedium, FontWeight.Bold),
)

// Rounder corners than the Material 3 defaults.
val HearthShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(22.dp),
    extraLarge = RoundedCornerShape(28.dp),
)

/**
 * This scheme is used by the default variant when the system is not in night mode. Roles not
 * passed here keep the lightColorScheme defaults.
 */
val HearthLight = lightColorScheme(
    primary = Color(0xFF4B2142),
    onPrimary = Color(0xFFFDFBF3),
    primaryContainer = Color(0xFFF2DCEB),
    onPrimaryContainer = Color(0xFF2B0B25),
    secondary = Color(0xFF76616B),
    onSecondary = Color(0xFFFDFBF3),
    secondaryContainer = Color(0xFFF9E4D8),
    onSecondaryContainer = Color(0xFF2B1B24),
    tertiary = Color(0xFF7A5A00),
    onTertiary = Color(0xFFFDFBF3),
    tertiaryContainer = Color(0xFFF7C948),
    onTertiaryContainer = Color(0xFF2B1B24),
    background = Color(0xFFFFF6EE),
    onBackground = Color(0xFF2B1B24),
    surface = Color(0xFFFFF6EE),
    onSurface = Color(0xFF2B1B24),
    surfaceVariant = Color(0xFFF0DDD2),
    onSurfaceVariant = Color(0xFF76616B),
    surfaceContainerHigh = Color(0xFFF9E4D8),
    surfaceContainerHighest = Color(0xFFF4DCCE),
    surfaceContainer = Color(0xFFFCE9DC),
    surfaceContainerLow = Color(0xFFFFF0E4),
    surfaceContainerLowest = Color(0xFFFFFFFF),
    outline = Color(0xFFA38D97),
    outlineVariant = Color(0xFFF0DDD2),
    error = Color(0xFFC4372E),
)

/**
 * This scheme is used by the default variant only when the configuration reports night mode. Roles
 * not passed here, such as surfaceVariant, outline and surfaceContainerLowest, keep the
 * darkColorScheme defaults.
 */
val Dark = darkColorScheme(
    primary = Color(0xFFE7B6DA),
    onPrimary = Color(0xFF3A1833),
    primaryContainer = Color(0xFF4B2142),
    onPrimaryContainer = Color(0xFFF2DCEB),
    secondary = Color(0xFFD9C2CC),
    onSecondary = Color(0xFF3B2A33),
    secondaryContainer = Color(0xFF52404A),
    onSecondaryContainer = Color(0xFFF9E4D8),
    tertiary = Color(0xFFF7C948),
    onTertiary = Color(0xFF3D2E00),
    tertiaryContainer = Color(0xFF5C4600),
    onTertiaryContainer = Color(0xFFFDEBA8),
    background = Color(0xFF1D1419),
    onBackground = Color(0xFFF2E3E9),
    surface = Color(0xFF1D1419),
    onSurface = Color(0xFFF2E3E9),
    onSurfaceVariant = Color(0xFFD9C2CC),
    surfaceContainerHigh = Color(0xFF362930),
    surfaceContainerHighest = Color(0xFF41333A),
    surfaceContainer = Color(0xFF2B1F26),
    surfaceContainerLow = Color(0xFF241A20),
    error = Color(0xFFFFB4A6),
    errorContainer = Color(0xFF7A2415),
    onErrorContainer = Color(0xFFFBD3C8),
)

/**
 * This is the scheme for the "ledger" variant. It is a light scheme, so it is used whatever the
 * system night mode. Omitted roles such as onSecondary and onTertiary fall back to the
 * lightColorScheme defaults.
 */
val Ledger = lightColorScheme(
    primary = Color(0xFF2F3437),
    onPrimary = Color(0xFFFDFBF3),
    primaryContainer = Color(0xFFE6E8EB),
    onPrimaryContainer = Color(0xFF1C1D1F),
    secondary = Color(0xFF686B70),
    secondaryContainer = Color(0xFFEEEEEB),
    onSecondaryContainer = Color(0xFF1C1D1F),
    tertiary = Color(0xFF8A6A12),
    tertiaryContainer = Color(0xFFF6ECD2),
    onTertiaryContainer = Color(0xFF1C1D1F),
    background = Color(0xFFF6F6F4),
    onBackground = Color(0xFF1C1D1F),
    surface = Color(0xFFF6F6F4),
    onSurface = Color(0xFF1C1D1F),
    surfaceVariant = Color(0xFFE2E2DF),
    onSurfaceVariant = Color(0xFF686B70),
    surfaceContainerHigh = Color(0xFFE8E8E5),
    surfaceContainerHighest = Color(0xFFE2E2DF),
    surfaceContainer = Color(0xFFEDEDEA),
    surfaceContainerLow = Color(0xFFF1F1EF),
    surfaceContainerLowest = Color(0xFFFFFFFF),
    outline = Color(0xFF9A9CA0),
    outlineVariant = Color(0xFFE2E2DF),
    error = Color(0xFFB3261E),
)

/**
 * This is the scheme for the "strawberry" variant. Like Ledger, it is light regardless of system
 * night mode, and omitted roles take the lightColorScheme defaults.
 */
val Strawberry = lightColorScheme(
    primary = Color(0xFFE889A9),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFFFDE4EE),
    onPrimaryContainer = Color(0xFF6B3A52),
    secondary = Color(0xFFA27A8C),
    secondaryContainer = Color(0xFFFDEBF1),
    onSecondaryContainer = Color(0xFF6B3A52),
    tertiary = Color(0xFFB98A1E),
    tertiaryContainer = Color(0xFFFFF1C1),
    onTertiaryContainer = Color(0xFF6B3A52),
    background = Color(0xFFFFF6F9),
    onBackground = Color(0xFF6B3A52),
    surface = Color(0xFFFFF6F9),
    onSurface = Color(0xFF6B3A52),
    surfaceVariant = Color(0xFFF6D6E1),
    onSurfaceVariant = Color(0xFFA27A8C),
    surfaceContainerHigh = Color(0xFFFCE4EC),
    surfaceContainerHighest = Color(0xFFFADDE7),
    surfaceContainer = Color(0xFFFDEBF1),
    surfaceContainerLow = Color(0xFFFFF0F5),
    surfaceContainerLowest = Color(0xFFFFFFFF),
    outline = Color(0xFFE9A3BD),
    outlineVariant = Color(0xFFF6D6E1),
    error = Color(0xFFC94D6A),
)

/** Spacing steps used between blocks of a screen. */
val SpacingXs = 4.dp
val SpacingSm = 8.dp
val SpacingMd = 16.dp
val SpacingLg = 24.dp

/**
 * The look's settings beyond the Material roles: the button colour, the background tint, whether
 * stickers are playful (tilted, with an offset [shadow]), whether the strawberry look's flowers
 * show, and the stickers' outline.
 */
data class HearthStyle(
    val buttonColor: Color = Color(0xFFF7C948),
    val screenBgTealMultiplier: Float = 1f,
    val playful: Boolean = true,
    val flowers: Boolean = false,
    val shadow: Color = Color(0xFF2B1B24),
    val outline: Color = Color(0xFF2B1B24),
    val outlineWidth: Dp = 1.5.dp,
)

/**
 * A static local makes every reader below a provider recompose when the provided value changes,
 * rather than tracking individual reads. Code that reads it outside HearthTheme gets a fresh
 * default HearthStyle().
 */
val LocalHearthStyle = staticCompositionLocalOf { HearthStyle() }

/**
 * Applies the color scheme, typography and [HearthStyle] for [variant];
 * an unknown or null variant follows the system dark mode.
 */
@Composable
fun HearthTheme(variant: String? = null, content: @Composable () -> Unit) {
    // Masking uiMode isolates the night bits, so only an explicit night setting counts as dark; an
    // undefined night mode gives the light scheme. This value affects only the else branch below.
    val dark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    // Matching is exact and case-sensitive, so "Ledger" or an empty string falls to the else
    // branch. Strawberry starts from HearthTypography but lowers headlineSmall and titleLarge from
    // ExtraBold to Bold with a fixed color; titleLarge keeps its 26.sp size. Ledger starts from
    // base, so its text never uses Lettering.
    val (scheme, typography, style) = when (variant) {
        "strawberry" -> Triple(
            Strawberry,
            HearthTypography.copy(
                headlineSmall = HearthTypography.headlineSmall.copy(color = Color(0xFFB9577F), fontWeight = FontWeight.Bold),
                titleLarge = HearthTypography.titleLarge.copy(color = Color(0xFFB9577F), fontWeight = FontWeight.Bold),
                titleMedium = HearthTypography.titleMedium.copy(color = Color(0xFF9A4A6C)),
            ),
            HearthStyle(buttonColor = Color(0xFFF2C2D3), screenBgTealMultiplier = 1.5f, flowers = true),
        )
        "ledger" -> Triple(
            Ledger,
            base.copy(
                titleLarge = base.titleLarge.copy(fontWeight = FontWeight.Bold),
                titleMedium = base.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            ),
            HearthStyle(buttonColor = Color(0xFFE2E2DF), screenBgTealMultiplier = 1.0f, playful = false),
        )
        else -> Triple(if (dark) Dark else HearthLight, HearthTypography, HearthStyle())
    }
    // The style is provided outside MaterialTheme so that the same content lambda can read both
    // LocalHearthStyle and MaterialTheme values.
    CompositionLocalProvider(LocalHearthStyle provides style) {
        // Passing fixed text colors in the strawberry typography means those styles carry their
        // own color regardless of the scheme's onSurface roles.
        MaterialTheme(
            colorScheme = scheme,
            typography = typography,
            shapes = HearthShapes,
            content = content,
        )
    }
}

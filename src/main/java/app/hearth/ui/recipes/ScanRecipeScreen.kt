/*
 * Scan a recipe: take a photo with the camera or pick one from the gallery, read it with
 * ScanViewModel, and go on to the editor (onScanned) with what was read.
 */
package app.hearth.ui.recipes

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.hearth.R
import app.hearth.ui.common.HearthTopBar
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.hearthViewModel
import java.io.File

/**
 * Scanning passes through ScanViewModel. A photo from either source goes to vm.scan together with
 * onScanned, and the model's state then decides whether the spinner or the buttons are shown.
 */
@Composable
fun ScanRecipeScreen(onBack: () -> Unit, onScanned: () -> Unit) {
    val session = LocalSession.current
    val vm = hearthViewModel { ScanViewModel(it, session) }
    val state by vm.state.collectAsState()
    // When a reader is set, its name fills the scan_reader text. When it is null, the
    // scan_on_phone text is shown instead.
    val reader by vm.reader.collectAsState()
    val context = LocalContext.current
    // The camera writes its picture to this file, shared with it through the app's FileProvider.
    val photoUri = remember {
        // Every camera photo goes to the same file, scans/photo.jpg in the cache directory, so
        // each new photo overwrites the last. The authority packageName + ".files" must match a
        // FileProvider declared for the app, or getUriForFile throws.
        val file = File(context.cacheDir, "scans/photo.jpg").apply { parentFile?.mkdirs() }
        FileProvider.getUriForFile(context, "${context.packageName}.files", file)
    }
    // TakePicture reports true only when the camera saved a picture. A cancelled capture starts no
    // scan.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) vm.scan(photoUri, onScanned)
    }
    // The picked uri goes to vm.scan as given. This includes the null that PickVisualMedia returns
    // when nothing is picked.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        vm.scan(uri, onScanned)
    }
    Scaffold(topBar = { HearthTopBar(stringResource(R.string.scan_title), onBack) }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.scan_body), style = MaterialTheme.typography.bodyLarge)
            Text(
                reader?.let { stringResource(R.string.scan_reader, it) } ?: stringResource(R.string.scan_on_phone),
                style = MaterialTheme.typography.bodySmall,
            )
            // While Working, the spinner replaces both buttons, so no second scan can be started.
            // Every other state shows the buttons again.
            when (val s = state) {
                ScanState.Working -> {
                    CircularProgressIndicator()
                    Text(stringResource(R.string.scan_working))
                }
                else -> {
                    // A failure message appears above the buttons, which stay available for
                    // another try.
                    if (s is ScanState.Failed) Text(s.message, color = MaterialTheme.colorScheme.error)
                    // The launch passes photoUri, which is where the camera app writes its
                    // picture.
                    Button(onClick = { camera.launch(photoUri) }, Modifier.fillMaxWidth()) {
                        Icon(Icons.Outlined.PhotoCamera, null)
                        Text(stringResource(R.string.scan_camera), Modifier.padding(start = 8.dp))
                    }
                    OutlinedButton(
                        onClick = { gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                        Modifier.fillMaxWidth(),
                    ) {
                        Icon(Icons.Outlined.PhotoLibrary, null)
                        Text(stringResource(R.string.scan_gallery), Modifier.padding(start = 8.dp))
                    }
                }
            }
        }
    }
}

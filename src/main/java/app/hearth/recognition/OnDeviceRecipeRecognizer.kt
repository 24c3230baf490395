/*
 * Reads a recipe photo on the phone: the text recognizer's lines, parsed by RecipeTextParser.
 */
package app.hearth.recognition

import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the text in a recipe photo on the phone and hands its lines to RecipeTextParser.
 */
class OnDeviceRecipeRecognizer {
    /**
     * Runs on the IO dispatcher because Tasks.await blocks the calling thread until recognition
     * finishes.
     */
    suspend fun recognize(bitmap: Bitmap): RecognizedRecipe = withContext(Dispatchers.IO) {
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        try {
            // Rotation 0 reads the bitmap as it stands; every block's lines are flattened, in the
            // order the recognizer returns them, into one list for the parser.
            val text = Tasks.await(recognizer.process(InputImage.fromBitmap(bitmap, 0)))
            RecipeTextParser.parse(text.textBlocks.flatMap { block -> block.lines.map { it.text } })
        } finally {
            // Each call makes its own recognizer and closes it here, even when processing or
            // parsing throws.
            recognizer.close()
        }
    }
}

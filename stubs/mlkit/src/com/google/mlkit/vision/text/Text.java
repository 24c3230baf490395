/*
 * Stand-in for ML Kit's recognised Text: blocks of lines, each with its text.
 */
package com.google.mlkit.vision.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognised text as blocks of lines; each getText joins the texts beneath it with newlines,
 * giving an empty string for no blocks.
 */
public class Text {
    private final List<TextBlock> blocks;

    public Text(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public String getText() {
        List<String> texts = new ArrayList<>();
        for (TextBlock block : blocks) texts.add(block.getText());
        return String.join("\n", texts);
    }

    public static class TextBlock {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }

        public String getText() {
            List<String> texts = new ArrayList<>();
            for (Line line : lines) texts.add(line.getText());
            return String.join("\n", texts);
        }
    }

    public static class Line {
        private final String text;

        public Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}

package app.style;

import com.elrorio.files.Checks;

import java.io.Serializable;

public class StyleBuilder implements Serializable {
    private static final String sentinel = "".intern();
    private static final String defaultValue = "".intern();
    int first;
    int second;
    int scaleX;
    int scaleY;
    int offsetX;
    int offsetY;
    int sizeX;
    int sizeY;
    String label;

    public static int instanceCount;

    StyleBuilder(StyleBuilder other) {
        this.first = other.first;
        this.second = other.second;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.sizeX = other.sizeX;
        this.sizeY = other.sizeY;
        this.label = other.label;
        if (Checks.enabled) instanceCount++;
    }

    public StyleBuilder() {
        this.scaleX = 1;
        this.scaleY = 1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.sizeX = 0;
        this.sizeY = 0;
        this.label = defaultValue;
    }

    public StyleBuilder withOffset(int offsetX, int sizeX) {
        this.offsetX = offsetX;
        this.sizeX = sizeX;
        return this;
    }

    public StyleBuilder withSize(int offsetY, int sizeY) {
        this.offsetY = offsetY;
        this.sizeY = sizeY;
        return this;
    }

    public StyleBuilder reset() {
        this.offsetX = 0;
        this.offsetY = 0;
        this.sizeX = 0;
        this.sizeY = 0;
        return this;
    }

    public StyleBuilder incrementSecond() {
        this.second += 1;
        return this;
    }

    public StyleBuilder advanceSecond() {
        this.second += 2;
        return this;
    }

    public StyleBuilder incrementFirst() {
        this.first += 1;
        return this;
    }

    public StyleBuilder advanceFirst() {
        this.first += 2;
        return this;
    }

    public StyleBuilder setFirst(int first) {
        this.first = first;
        this.label = sentinel;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirst2(int first) {
        this.first = first;
        this.label = sentinel;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirstLabel(int first, String label) {
        this.first = first;
        this.label = label;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirstLabel2(int first, String label) {
        this.first = first;
        this.label = label;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirstScale(int first, int scaleX, int scaleY) {
        this.first = first;
        this.label = sentinel;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setFirstScale2(int first, int scaleX, int scaleY) {
        this.first = first;
        this.label = sentinel;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setFirstScaleLabel(int first, int scaleX, int scaleY, String label) {
        this.first = first;
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setFirstScaleLabel2(int first, int scaleX, int scaleY, String label) {
        this.first = first;
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setSecond(int second) {
        this.second = second;
        this.label = sentinel;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setSecond2(int second) {
        this.second = second;
        this.label = sentinel;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setSecondLabel(int second, String label) {
        this.second = second;
        this.label = label;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setSecondLabel2(int second, String label) {
        this.second = second;
        this.label = label;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setSecondScale(int second, int scaleX, int scaleY) {
        this.second = second;
        this.label = sentinel;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setSecondScale2(int second, int scaleX, int scaleY) {
        this.second = second;
        this.label = sentinel;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setSecondScaleLabel(int second, int scaleX, int scaleY, String label) {
        this.second = second;
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setSecondScaleLabel2(int second, int scaleX, int scaleY, String label) {
        this.second = second;
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setFirstAndSecond(int first, int second) {
        this.first = first;
        this.second = second;
        this.label = sentinel;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirstAndSecond2(int second, int first) {
        this.first = first;
        this.second = second;
        this.label = sentinel;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirstSecondLabel(int first, int second, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirstSecondLabel2(int second, int first, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
        this.scaleX = 1;
        this.scaleY = 1;
        return this;
    }

    public StyleBuilder setFirstSecondScale(int first, int second, int scaleX, int scaleY) {
        this.first = first;
        this.second = second;
        this.label = sentinel;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setFirstSecondScale2(int second, int first, int scaleX, int scaleY) {
        this.first = first;
        this.second = second;
        this.label = sentinel;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setFirstSecondScaleLabel(int first, int second, int scaleX, int scaleY, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setFirstSecondScaleLabel2(int second, int first, int scaleX, int scaleY, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public StyleBuilder setNegatedScaleX(int value) {
        scaleX = -value;
        return this;
    }

    public StyleBuilder setNegatedScaleY(int value) {
        scaleY = -value;
        return this;
    }

    public StyleBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst2() {
        return first;
    }

    public int getSecond2() {
        return second;
    }
}

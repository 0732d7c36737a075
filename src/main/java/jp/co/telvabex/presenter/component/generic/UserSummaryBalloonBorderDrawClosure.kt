/*
 * Draws a speech-balloon outline onto a Compose DrawScope as seven gray straight lines. The lines
 * form a rectangle whose left edge sits in from the canvas edge, plus a triangular tail that
 * reaches the canvas's left edge. Every coordinate is a fraction of the current drawing size, so
 * the shape scales with whatever area it is drawn on.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import jp.co.telvabex.ui.theme.BorderLineColor

/**
 * As a stateless object implementing (DrawScope) -> Unit, one instance can be passed wherever that
 * function type is expected.
 */
internal object UserSummaryBalloonBorderDrawClosure : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Fraction of the width where the balloon's left edge sits. The tail tip is at x = 0, so
        // this also sets how far the tail sticks out.
        val pointX = 0.1f

        // Stroke width in DrawScope pixels; segment IV, the lower left edge, is drawn at twice
        // this.
        val balloonBorderStrokeWidth = 5f

        // Example: a 200 by 100 px area gives 20 px, so the tail runs from (20, 28) to (0, 38) and
        // back to (20, 48).
        val ratioPointX = drawScope.size.width * pointX

        // 区切り線などに使っているちょっと薄めの灰色
        val graySubColor = BorderLineColor

        // ふきだしの枠の線
        // 左側の部分
        // I
        drawScope.drawLine(
            graySubColor,
            Offset(ratioPointX, 0f),
            Offset(ratioPointX, drawScope.size.height * 0.28f),
            balloonBorderStrokeWidth
        )

        // II
        drawScope.drawLine(
            graySubColor,
            Offset(ratioPointX, drawScope.size.height * 0.28f),
            Offset(0f, drawScope.size.height * 0.38f),
            balloonBorderStrokeWidth
        )

        // III
        drawScope.drawLine(
            graySubColor,
            Offset(0f, drawScope.size.height * 0.38f),
            Offset(ratioPointX, drawScope.size.height * 0.48f),
            balloonBorderStrokeWidth
        )

        // IV
        drawScope.drawLine(
            graySubColor,
            Offset(ratioPointX, drawScope.size.height * 0.48f),
            Offset(ratioPointX, drawScope.size.height),
            balloonBorderStrokeWidth * 2,
        )

        // V
        drawScope.drawLine(
            graySubColor,
            Offset(drawScope.size.width, drawScope.size.height),
            Offset(ratioPointX, drawScope.size.height),
            balloonBorderStrokeWidth,
        )

        // VI
        drawScope.drawLine(
            graySubColor,
            Offset(drawScope.size.width, 0f),
            Offset(drawScope.size.width, drawScope.size.height),
            balloonBorderStrokeWidth,
        )

        // VII
        drawScope.drawLine(
            graySubColor,
            Offset(ratioPointX, 0f),
            Offset(drawScope.size.width, 0f),
            balloonBorderStrokeWidth,
        )
    }
}

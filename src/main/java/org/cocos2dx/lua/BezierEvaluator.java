/*
 * A TypeEvaluator for property animation that moves a point along a cubic Bezier curve, using the
 * two control points given at construction and the animator's start and end values.
 */
package org.cocos2dx.lua;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF>
{
  private PointF pointF1;
  private PointF pointF2;

  public BezierEvaluator(PointF pointF1, PointF pointF2)
  {
    this.pointF1 = pointF1;
    this.pointF2 = pointF2;
  }

  // Cubic Bezier curve between start and end using the two control points.
  @Override
  public PointF evaluate(float t, PointF startValue, PointF endValue)
  {
    // The four weights are u³, 3tu², 3t²u and t³. At t=0.5 these come to 0.125, 0.375, 0.375 and
    // 0.125.
    float u = 1.0F - t;
    PointF result = new PointF();
    result.x = (u * u * u * startValue.x + t * (u * u) * 3.0F * this.pointF1.x + 3.0F * t * t * u * this.pointF2.x + t * t * t * endValue.x);
    result.y = (u * u * u * startValue.y + t * (u * u) * 3.0F * this.pointF1.y + 3.0F * t * t * u * this.pointF2.y + t * t * t * endValue.y);
    return result;
  }
}

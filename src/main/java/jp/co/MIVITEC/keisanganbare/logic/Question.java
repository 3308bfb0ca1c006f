package jp.co.MIVITEC.keisanganbare.logic;

import java.io.Serializable;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.setting.Settings;
import jp.co.MIVITEC.keisanganbare.setting.DigitArray;

/**
 * 만들어진 문제를 표현하는 모델
 */
public class Question implements Serializable{

	/**
	 * Changing this value makes Question objects serialized under the current value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -8542939155707649810L;
	
	/** 문제의 왼쪽에 오는 수 */
	public int x;
	
	/** 문제의 오른쪽에 오는 수 */
	public int y;
	
	/** 정답 */
	public int answer;
	
	/** 기호 */
	public Settings.Operator operator;
	
	/** x와 y, 그리고 operator와 '='으로 이루어지는 문제식의 문자열 */
	public String expression;
	
	/** 문제식을 음성으로 읽기 위한 raw 리소스 ID 배열 */
	public int[] expressionVoiceResIdArray;

	
	/**
	 * Operands are expected in 0..99, because the voice layout below looks up single digits and
	 * tens up to 90. A null operator throws NullPointerException as soon as the expression string
	 * is built.
	 */
	public Question(int x, int y, Settings.Operator operator) {
		this.x = x;
		this.y = y;
		
		this.operator = operator;
		
		//문제식 문자열
		this.expression = String.valueOf(x) + operator.getSymbol() + String.valueOf(y) + "=";
		
		//정답 계산
		switch (operator) {
		case ADDITION:
			this.answer = x + y;
			break;
		case SUBTRACTION:
			this.answer = x - y;
			break;
		case KUKU:
		case MULTIPLICATION:
			this.answer = x * y;
			break;
		case DIVISION:
			// Integer division truncates, so 7 / 2 gives 3, and a y of 0 throws
			// ArithmeticException.
			this.answer = x / y;
			break;
		default:
			// Any other operator is rejected here, before the voice data is built.
			StringBuilder sb = new StringBuilder();
			sb.append("new Question instance illegal args : ");
			sb.append("x = ");
			sb.append(x);
			sb.append(", ");
			sb.append("y = ");
			sb.append(y);
			sb.append(", ");
			sb.append("zan = ");
			sb.append(operator);
			throw new IllegalArgumentException(sb.toString());
		}
		
		//문제식을 음성으로 읽기 위해 필요한 데이터
		this.genExpressionVoices();

		return;
	}
	
	
	/**
	 * 이 문제식을 음성으로 읽기 위해 필요한 데이터를 만든다.
	 */
	private void genExpressionVoices() {
		
		// The array holds the tens of x, the ones of x, the operator, the tens of y, the ones of
		// y, and finally R.raw.l_wa. A ones entry is left out when that digit is 0, so 23+40 gives
		// five entries: tens(2), ones(3), operator, tens(4), l_wa.
		if(this.x >= 10 && this.y >= 10) {
			
			//10의 배수 판단
			boolean isX = (this.x % 10 == 0) ? true : false;
			boolean isY = (this.y % 10 == 0) ? true : false;

			//요소 초기화
			if(!isX && !isY) {
				this.expressionVoiceResIdArray = new int[6];
				
				//10의 자리수 표현
				for (int i = 10; i < 100; i += 10) {
					// x / i == 1 holds for every i with i <= x < 2i. The loop runs upward, so the
					// last match is i = x / 10 * 10. For x = 55, i = 30, 40 and 50 all match, and
					// index 4 is what remains. This relies on x being below 100.
					if(this.x / i == 1) {
						this.expressionVoiceResIdArray[0] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
				
				//일의 자리수 표현
				this.expressionVoiceResIdArray[1] = DigitArray.ONES_PLACE_DIGITS[this.x % 10];
				//기호 표현
				this.expressionVoiceResIdArray[2] = this.operator.getVoiceId();
				//2항 피연산자 표현
				for (int i = 10; i < 100; i += 10) {
					if(this.y / i == 1) {
						this.expressionVoiceResIdArray[3] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
				//일의 자리수 표현
				this.expressionVoiceResIdArray[4] = DigitArray.ONES_PLACE_DIGITS[this.y % 10];
				
			} else if(isX && !isY) {
				this.expressionVoiceResIdArray = new int[5];
				
				//10의 자리수 표현
				for (int i = 10; i < 100; i += 10) {
					if(this.x / i == 1) {
						this.expressionVoiceResIdArray[0] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
				
				//기호 표현
				this.expressionVoiceResIdArray[1] = this.operator.getVoiceId();
				//2항 피연산자 표현
				for (int i = 10; i < 100; i += 10) {
					if(this.y / i == 1) {
						this.expressionVoiceResIdArray[2] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
				//일의 자리수 표현
				this.expressionVoiceResIdArray[3] = DigitArray.ONES_PLACE_DIGITS[this.y % 10];
				
			} else if(!isX && isY) {
				this.expressionVoiceResIdArray = new int[5];
				
				//10의 자리수 표현
				for (int i = 10; i < 100; i += 10) {
					if(this.x / i == 1) {
						this.expressionVoiceResIdArray[0] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
				
				//일의 자리수 표현
				this.expressionVoiceResIdArray[1] = DigitArray.ONES_PLACE_DIGITS[this.x % 10];
				//기호 표현
				this.expressionVoiceResIdArray[2] = this.operator.getVoiceId();
				//2항 피연산자 표현
				for (int i = 10; i < 100; i += 10) {
					if(this.y / i == 1) {
						this.expressionVoiceResIdArray[3] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
				
			} else {
				this.expressionVoiceResIdArray = new int[4];
				
				//10의 자리수 표현
				for (int i = 10; i < 100; i += 10) {
					if(this.x / i == 1) {
						this.expressionVoiceResIdArray[0] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
				
				//기호 표현
				this.expressionVoiceResIdArray[1] = this.operator.getVoiceId();
				//2항 피연산자 표현
				for (int i = 10; i < 100; i += 10) {
					if(this.y / i == 1) {
						this.expressionVoiceResIdArray[2] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
					}
				}
			}
			
			//마지막에 '～와'의 読み上げ
			this.expressionVoiceResIdArray[this.expressionVoiceResIdArray.length - 1] = R.raw.l_wa;
			
		} else if(this.x >= 10 && this.y < 10) {
			boolean isX = false;
			// A multiple of 10 gets no ones entry, so 40+3 gives four entries: tens(4), operator,
			// ones(3), l_wa.
			if(this.x % 10 == 0) {
				this.expressionVoiceResIdArray = new int[4];
				isX = true;
			} else {
				this.expressionVoiceResIdArray = new int[5];
			}
			
			//10의 자리수 표현
			for (int i = 10; i < 100; i += 10) {
				if(this.x / i == 1) {
					this.expressionVoiceResIdArray[0] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
				}
			}
			
			//일의 자리수 표현
			if(!isX) {
				// Index 1 exists only in the five-entry array. The operator and y slots are
				// counted from the end so both lengths share them. y is used directly as an index,
				// so it must be 0..9.
				this.expressionVoiceResIdArray[1] = DigitArray.ONES_PLACE_DIGITS[this.x % 10];
			}
			
			//기호 표현
			this.expressionVoiceResIdArray[this.expressionVoiceResIdArray.length - 3] = this.operator.getVoiceId(); 
			
			//2항 원소 표현
			this.expressionVoiceResIdArray[this.expressionVoiceResIdArray.length - 2] =
					DigitArray.ONES_PLACE_DIGITS[y];
			
			//마지막에 '～와'의 読み上げ
			this.expressionVoiceResIdArray[this.expressionVoiceResIdArray.length - 1] = R.raw.l_wa;
			
		} else if(this.x < 10 && this.y >= 10) {
			// x is used directly as an index, so it must be 0..9. When y is a multiple of 10,
			// index 3 of the four-entry array is taken by l_wa.
			boolean isY = false;
			if(this.y % 10 == 0) {
				this.expressionVoiceResIdArray = new int[4];
				isY = true;
			} else {
				this.expressionVoiceResIdArray = new int[5];
			}
			
			//일의 자리수
			this.expressionVoiceResIdArray[0] = DigitArray.ONES_PLACE_DIGITS[this.x];
			
			//기호 표현
			this.expressionVoiceResIdArray[1] = this.operator.getVoiceId(); 
			
			//2항 원소 십의 자리수 표현
			for (int i = 10; i < 100; i += 10) {
				if(this.y / i == 1) {
					this.expressionVoiceResIdArray[2] = DigitArray.TENS_PLACE_DIGITS[i / 10 - 1];
				}
			}
			
			//2항 원소 일의 자리수 표현
			if(!isY) {
				this.expressionVoiceResIdArray[3] = DigitArray.ONES_PLACE_DIGITS[this.y % 10];
			}
			
			//마지막에 '～와'의 読み上げ
			this.expressionVoiceResIdArray[this.expressionVoiceResIdArray.length - 1] = R.raw.l_wa;
			
		} else if(this.x < 10 && this.y < 10) {
			// There are always four entries here, for example 3+4 gives ones(3), operator,
			// ones(4), l_wa.
			this.expressionVoiceResIdArray = new int[4];
			
			//일의 자리수
			this.expressionVoiceResIdArray[0] = DigitArray.ONES_PLACE_DIGITS[this.x];
			
			//기호 표현
			this.expressionVoiceResIdArray[1] = this.operator.getVoiceId(); 
			
			//2항 일의 자리 표현
			this.expressionVoiceResIdArray[2] = DigitArray.ONES_PLACE_DIGITS[this.y];
			
			//마지막에 '～와'の読み上げ
			this.expressionVoiceResIdArray[3] = R.raw.l_wa;
		}
		
		return;
	}
	
	
}
